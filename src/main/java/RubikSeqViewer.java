/*
 * Shows a cube puzzle as an applet and plays back a move sequence given as a page parameter. init
 * sizes the view from the applet, builds the cube and its colours from page parameters, wires
 * seven playback buttons and parses the sequence with digest_seq into cube.seq_list, whose curr
 * marks the playback position. Each playback button starts a worker thread that locks a slice,
 * rotates it in small steps while CubePanel repaints the shared off-screen buffer, then commits
 * the move with spinSelected. slice_in_motion is set before such a thread starts and cleared when
 * it ends, and the six move buttons return while it is set. Mouse drags turn the whole cube.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RubikSeqViewer extends JApplet
{
	private final int version_type = 0;
	private final GregorianCalendar releaseDate = new GregorianCalendar(2007, 11, 30);


	/**
	 * Overwritten in init from the degree page parameter.
	 */
	int degree = 3;					/* order, size of cube 	*/
	/**
	 * Piece width at degree 3; pieceWidth scales it so the whole cube keeps about the same size.
	 */
	int pieceWidthBase = 64;		/* width of piece in OpenGL coords */
	int cube_panel_width = 270;
	int cube_panel_height = 270;

	Cube	cube;			/* Information about cube */
	private CubePanel cube_panel;

	private JTextField seq_field;
	/**
	 * Text drawn at the lower right of the panel, as the current and last move counters padded to
	 * two digits.
	 */
	private String track = "00 / 00";
	int counter;

	/**
	 * Off-screen image that all drawing goes into; brush draws on it and graphics copies it to the
	 * panel.
	 */
	BufferedImage buffer;
	Graphics2D graphics;
	Graphics2D brush;



	int[][] logo;

	int lastMouseX, lastMouseY;
	int status;
	boolean slice_in_motion;

	int alg = 1;
	/**
	 * Set by the pause button and checked by the fast forward and fast backward threads after each
	 * move.
	 */
	boolean stopRequested = false;

	/**
	 * When 1, CubePanel also paints the cube core labels.
	 */
	int labelStatus = 0;
	int mode = 1;
	/**
	 * Chooses the move draw_move shows: 1 for the next move, -1 for the previous move reversed.
	 */
	int moveDirection = 1;

	/**
	 * cycle is the number of animation steps per quarter turn; sleep_time is the delay in
	 * milliseconds after each step.
	 */
	int cycle = 8;
	int sleep_time = 0;

    Random generator;

	private JMenuItem beginner;
	private JMenuItem intermed;
	private JMenuItem ultm;

	public void init(){

		// The panel takes the applet width minus 10 px of margin and leaves 62 px below it for the
		// buttons and text field; a 280 x 332 applet gives a 270 x 270 panel.
		int w = getWidth();
		int h = getHeight();
		cube_panel_width = w-10;
		cube_panel_height = h-62;

		// The screen plane moves in inverse proportion to the smaller panel side, so at 270 px it
		// sits at -418500 / 270 = -1550 (integer division).
		int screenZ = -418500 / Math.min(cube_panel_width, cube_panel_height);  /* z of the screen plane */
		int eyeZ = -2400;
		Mapping mapping = new Mapping(screenZ, eyeZ, cube_panel_width / 2, cube_panel_height / 2);

		CubeColors colors = new CubeColors();
		Color bg = new Color(200, 200, 160);

		// logo

		CubeConstants.F_TEXTURE =  loadImagePixels("F.gif");
		// The textures are loaded before the cube is built; loadImagePixels gives null for an
		// image that fails to load.
		CubeConstants.B_TEXTURE =  loadImagePixels("B.gif");
		CubeConstants.U_TEXTURE =  loadImagePixels("U.gif");
		CubeConstants.D_TEXTURE =  loadImagePixels("D.gif");
		CubeConstants.R_TEXTURE =  loadImagePixels("R.gif");
		CubeConstants.L_TEXTURE =  loadImagePixels("L.gif");

		// Same size as the panel, so drawing it at 0,0 fills the panel exactly.
		buffer = new BufferedImage(cube_panel_width, cube_panel_height, BufferedImage.TYPE_INT_ARGB);
		brush = buffer.createGraphics();
		brush.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		brush.setColor(Color.black);
		brush.setFont(new Font(null, Font.PLAIN, 12));

		Container container = getContentPane();
		container.setLayout(null);
		container.setBackground(bg);

		// This call is outside the try below, so a missing or non-numeric degree makes parseInt
		// throw and ends init here.
		degree = Integer.parseInt(getParameter("degree"));

		String color0 = getParameter("color_0");
		String color1 = getParameter("color_1");
		String color2 = getParameter("color_2");
		String color3 = getParameter("color_3");
		String color4 = getParameter("color_4");
		String color5 = getParameter("color_5");
		// StringBuffer appends an absent parameter as the text "null"; then the solved cube stays.
		String colorCollections = (new StringBuffer()).append(color0).append(color1).append(
				color2).append(color3).append(color4).append(color5).toString();

		cube = new Cube(degree, pieceWidth(degree),
				mapping, colors);

		// color_config is applied first, and the six colour parameters then override it only when
		// all of them are present.
		String color_config = getParameter("color_config");
		if(color_config != null)
			cube.cubeColors.setColorsFromConfig(color_config );

		if( colorCollections.indexOf("null") < 0 )
			cube.initKindConfig( colorCollections );

		// The start view is turned 45 degrees about y and then 30 degrees about x.
		cube.rotate(new Vector3(0.0, 1.0, 0.0), Math.PI / 4);
		cube.rotate(new Vector3(1.0, 0.0, 0.0), Math.PI / 6);

		cube_panel = new CubePanel(this);

		Font f = new Font(null, Font.PLAIN, 12);
		JPanel ctrl_panel = new JPanel();
		ctrl_panel.setBackground(bg);
		
		JButton forwardButton = new JButton();
		JButton backwardButton = new JButton();
		JButton fastForwardButton = new JButton();
		JButton fastBackwardButton = new JButton();
		JButton forwardToEndButton = new JButton();
		JButton backwardToStartButton = new JButton();
		JButton pauseButton = new JButton();

		forwardButton.setToolTipText("forward");
		backwardButton.setToolTipText("backward");
		fastForwardButton.setToolTipText("fast forward");
		fastBackwardButton.setToolTipText("fast backward");
		forwardToEndButton.setToolTipText("forward to end");
		backwardToStartButton.setToolTipText("backward to start");
		pauseButton.setToolTipText("pause");

		ImageIcon forwardIcon = new ImageIcon(load_image("forward.gif"));
		ImageIcon fastForwardIcon = new ImageIcon(load_image("fforward.gif"));
		ImageIcon backwardIcon = new ImageIcon(load_image("back.gif"));
		ImageIcon fastBackwardIcon = new ImageIcon(load_image("fback.gif"));
		ImageIcon forwardToEndIcon = new ImageIcon(load_image("ff_end.gif"));
		ImageIcon backwardToStartIcon = new ImageIcon(load_image("fb_end.gif"));
		ImageIcon pauseIcon = new ImageIcon(load_image("pause.gif"));

		forwardButton.setIcon(forwardIcon);
		fastForwardButton.setIcon(fastForwardIcon);
		backwardButton.setIcon(backwardIcon);
		fastBackwardButton.setIcon(fastBackwardIcon);
		forwardToEndButton.setIcon(forwardToEndIcon);
		backwardToStartButton.setIcon(backwardToStartIcon);
		pauseButton.setIcon(pauseIcon);

		// One row of seven buttons with 3 px horizontal and 2 px vertical gaps, in the order the
		// adds below give.
		ctrl_panel.setLayout(new GridLayout(1, 7, 3, 2));
		ctrl_panel.add(backwardToStartButton);
		ctrl_panel.add(fastBackwardButton);
		ctrl_panel.add(backwardButton);
		ctrl_panel.add(pauseButton);
		ctrl_panel.add(forwardButton);
		ctrl_panel.add(fastForwardButton);
		ctrl_panel.add(forwardToEndButton);

		forwardButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				// While a slice turns, clicks are ignored, so a second thread cannot start
				// rotating the cube at the same time.
				if(slice_in_motion) return;

				// A null result means no following move; the hint then switches to the move that
				// backward would undo.
				Node n = cube.seq_list.next();
				if(n == null) 
				{
					moveDirection = -1;
					return;
				}
				moveDirection = 1;
				// The counter is refreshed before the thread starts; the TurnThread constructor
				// locks the slice and sets slice_in_motion on this thread.
				RubikSeqViewer.this.updateTracking();
				new TurnThread(RubikSeqViewer.this, n).start();
			}
		});
		backwardButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				if(slice_in_motion) return;

				Node n = cube.seq_list.prev();
				if(n == null) 
				{
					moveDirection = 1;
					return;
				}
				moveDirection = -1;
				RubikSeqViewer.this.updateTracking();
				// The previous move is played backwards by animating its reversed node.
				new TurnThread(RubikSeqViewer.this, n.reverse()).start();
			}
		});
		fastForwardButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				if(slice_in_motion) return;

				moveDirection = 1;
				new FForwardThread(RubikSeqViewer.this).start();
			}
		});
		fastBackwardButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				if(slice_in_motion) return;

				moveDirection = -1;
				new FBackThread(RubikSeqViewer.this).start();
			}
		});
		forwardToEndButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				if(slice_in_motion) return;

				moveDirection = 1;
				new FFEndThread(RubikSeqViewer.this).start();
			}
		});
		backwardToStartButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				if(slice_in_motion) return;

				moveDirection = -1;
				new FBEndThread(RubikSeqViewer.this).start();
			}
		});
		pauseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				// Only FForwardThread and FBackThread read this flag, so pause does not stop a
				// single turn or the jump to either end.
				stopRequested = true;
			}
		});

		seq_field = new JTextField();

		// The cube panel sits 5 px in, the buttons 5 px below it and the text field 25 px below
		// the buttons.
		cube_panel.setBounds(5, 5, cube_panel_width, cube_panel_height);
		ctrl_panel.setBounds(5, cube_panel_height+10, cube_panel_width, 20);
		seq_field.setBounds(5, cube_panel_height+20+15, cube_panel_width, 20);

		container.add(cube_panel);
		container.add(ctrl_panel);
		container.add(seq_field);

		// event handler
		cube_panel.addMouseMotionListener(new MouseMotionListener(this));	

		// save cube_panel's graphics

		graphics = (Graphics2D)cube_panel.getGraphics();

		String sequence = "";
		try
		{
			// the applet only starts when these page parameters are present
			if(!getParameter("author").equals("Sam Carter")) return;
			// A missing parameter makes equals throw a NullPointerException, which the catch below
			// turns into the same early return.
			if(!getParameter("contact").equals("sam.carter@mail.example")) return;
			if(!getParameter("update_url").equals("http://www.puzzle-pages.example/")) return;


			// delay gives sleep_time in milliseconds, 20 when absent.
			String delay = getParameter("delay");
			if(delay != null) sleep_time = Integer.parseInt(delay);
			else sleep_time = 20;

			
			// Any value other than "0" turns labels on; a missing label_on throws and ends init.
			if(getParameter("label_on").equals("0")) labelStatus = 0;
			else labelStatus = 1;
				
			if(getParameter("editable").equals("1"))			{
				seq_field.setEditable(true);
				seq_field.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent a)
					{
						// Typed moves are parsed and appended to the existing list, and then
						// played by a simulated click on fast forward from the current position.
						if(slice_in_motion) return;
						String text = seq_field.getText();
						if(text.equals("")) return;
						
						digest_seq(text);
						if(cube.seq_list == null) return;
	
						mode = 2;	// seq mode
						fastForwardButton.doClick();
					}
				});
			}
			else
			{			
				seq_field.setEditable(false);
			}

			sequence = getParameter("sequence");
			seq_field.setText(sequence);
			// digest_seq restores curr after parsing, so playback starts before the first parsed
			// move.
			digest_seq(sequence);

			mode = 2;	// seq mode
		}
		catch(Exception e)
		{
			// Returning here skips the random generator, the press listener and the first counter
			// update; the drag listener added above is already in place.
			return;
		}

		generator = new Random();
		cube_panel.addMouseListener(new MouseListener(this));
		updateTracking();
	}

	/**
	 * Applies n random moves at once, without animation, and appends each to the move list;
	 * generator is set only at the end of init.
	 */
	public void scramble(int n)
	{
		for(int i=0; i<n; i++)
		{
			Node e = cube.randomNode(generator);
			cube.lock(e);
			// The whole angle of the move is applied in one rotation, e.g. turns -2 rotates by -π.
			cube.rotateSelected(e.turns * Math.PI / 2);
			cube.spinSelected(e);
			cube.seq_list.add(e);
		}
	}

	public void updateTracking()
	{
		try
		{
			// With curr at 3 and tail at 12 the text becomes "03 / 12"; any exception here leaves
			// track at its last value.
			int c_curr = cube.seq_list.curr.counter;
			int c_tail = cube.seq_list.tail.counter;
			track = "";

			if(c_curr < 10)
				track += "0" + c_curr;
			else track += c_curr;

			track += " / ";

			if(c_tail < 10)
				track += "0" + c_tail;
			else track += c_tail;
		}
		catch(Exception e)
		{
		}
	}

    public Image load_image(String fileName)
    {
		try
		{
			ClassLoader classLoader = getClass().getClassLoader();
			URL url = classLoader.getResource(fileName);
			// Any failure, including a file missing from the classpath, is printed and gives null.
			return (new ImageIcon(url)).getImage();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
    }

	public int[][] loadImagePixels(String fileName)
	{
		int w,h;
		try
		{
			Image image = load_image(fileName);

			// ImageIcon loads the image fully, so both sizes are known here.
			w = image.getWidth(null);
			h = image.getHeight(null);

			int[] pixels = new int[w * h];
			// Grabs the whole image as row-major ARGB ints, with offset 0 and a scan size of one
			// row of w.
			PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
			pixelgrabber.grabPixels();
			return convert_array(pixels, w, h);
		}
		catch(Exception e)
		{
			e.printStackTrace();	    
		}
		return null;
	}

	public int[][] convert_array( int[] data, int w, int h )
	{
		// Index i maps to row i / w and column i % w; with w = 4, index 9 goes to row 2, column 1.
		int[][] r = new int[h][w];
		for(int i=0; i<w*h; i++)
			r[i/w][i%w] = data[i];
		return r;
	}

	public int pieceWidth(int degree)
	{
		/* Compute required Piece Width to keep Cube width constant */

		int w = (int)(3f * pieceWidthBase / (2f * degree)) * 2;
		if(degree==5) w++;
		if(degree==7) w+=2;
		return w;
	}

	/**
	 * Parses whitespace-separated move tokens and appends one Node per valid token to
	 * cube.seq_list, stopping at the first bad token.
	 */
	public void digest_seq( String seq )
	{
		Node n;
		DLList node_list = new DLList();
		StringTokenizer s = new StringTokenizer( seq );

		String err1 = "Unrecognised symbols encountered in the sequence!" + 
		" The sequence executor only accepts the follow symbols: \n\n" +
		"F, B, L, R, U, D, f, b, l, r, u, d, ', '', -1, -2, 1, 2, 3, 4, 5, 6, (, )";
		
		// Each token resets these, so nothing carries over from the previous token.
		int face_code = 0;	
		int num_layer_top = 1;
		int num_layer_bot = 1;
		int turns = -1;
		char face = 0;
		String dir = "";
		String test;
		int err_type = 0;

		// curr is saved here and put back at the end, so playback resumes from where it stood. On
		// an error too: the nodes parsed before the bad token are then the rest of the list.
		Dot oldCurr = cube.seq_list.curr;

		while( s.hasMoreTokens() )
		{			
			test = s.nextToken();

			num_layer_top = 1;
			num_layer_bot = 1;
			turns = -1;
			face_code = 0;
			face = 0;
			dir = "";

			String ch = test.substring(0, 1);
			err_type = 0;

			// A small letter sets both layer bounds to 2 and reads the direction from index 1.
			if("fblrud".indexOf(ch) >= 0) // a small letter
			{
				if(ch.equals("f"))
					face = 'F';
				else if(ch.equals("b"))
					face = 'B';
				else if(ch.equals("l"))
					face = 'L';
				else if(ch.equals("r"))
					face = 'R';
				else if(ch.equals("u"))
					face = 'U';
				else if(ch.equals("d"))
					face = 'D';

				num_layer_top = 2;
				num_layer_bot = 2;
				dir = test.substring(1);
			}
			else if("FBLRUD".indexOf(ch) >= 0) // a capital one
			{
				face = test.charAt(0);

				num_layer_top = 1;
				num_layer_bot = 1;
				dir = test.substring(1);
			}
			else if(test.charAt(0) >= '0' && test.charAt(0) <= '9' && test.length() > 1) // a number lead
			{
				face = test.charAt(1);

				int layer_top = test.charAt(0) - '0';
				num_layer_top = layer_top;
				num_layer_bot = layer_top;
				dir = test.substring(2);
			}
			else if(test.charAt(0) == '(' && test.length() >= 7) // a layer range
			{
				// Range tokens use fixed positions, as in "(1R,3R)2". The digits are at 1 and 4
				// and the faces at 2 and 5. Characters 3 and 6 are skipped, and the direction
				// starts at index 7. Both faces must match, and the first layer may not exceed the
				// second. A shorter token is a bad token.
				face = test.charAt(2);

				num_layer_top = test.charAt(1) - '0';
				num_layer_bot = test.charAt(4) - '0';
				dir = test.substring(7);

				if(test.charAt(2) != test.charAt(5)) err_type = 5;
				if(num_layer_top > num_layer_bot) err_type = 4;
			}
			else 
			{
				err_type = 1;
			}

			// cube degree check

			if(num_layer_top < 1 || num_layer_bot > degree) err_type = 2;
			// dir passes when it is a substring of this string, so "", "'", "''", "1", "2", "-1"
			// and "-2" all pass; other substrings that pass are rejected by the direction step
			// below.
			if(" ''-1-2".indexOf(dir) < 0) err_type = 2;
	
			// face type

			switch(face)
			{
				case 'F': face_code = CubeFaces.F; break;
				case 'B': face_code = CubeFaces.B; break;
				case 'L': face_code = CubeFaces.L; break;
				case 'R': face_code = CubeFaces.R; break;
				case 'U': face_code = CubeFaces.U; break;
				case 'D': face_code = CubeFaces.D; break;
				// Later checks overwrite an earlier code, so the printed type is that of the last
				// check that failed.
				default: err_type = 3; break;
			}

			// direction

			if(dir.equals("") || dir.equals("1"))
				turns = -1;
			else if(dir.equals("'") || dir.equals("-1"))
				turns = +1;
			else if(dir.equals("''") || dir.equals("-2"))
				turns = +2;
			else if(dir.equals("2"))
				turns = -2;
			else err_type = 4;

			if(err_type <= 0)
			{
				// turns counts signed quarter turns. "" or "1" gives -1, "'" or "-1" gives
				// +1, "2" gives -2, and "''" or "-2" gives +2.
				n = new Node(face_code, num_layer_top, num_layer_bot, turns);
				cube.seq_list.add(n);
			}
			else break;
		}

		// Restoring curr on both paths means the appended moves wait to be played and the counter
		// does not jump.
		cube.seq_list.curr = oldCurr;

		if(err_type > 0)
		{
			System.out.println("Error type: "+ err_type);
			return;
		}
	}

	/**
	 * Animates one move: the slice turns cycle * |turns| steps, with a repaint after each, and is
	 * then committed with spinSelected.
	 */
	static class TurnThread extends Thread
	{
		Node n;		// move being turned
		int quarter_num = 1; // *(pi/2)
		double step;
		private final RubikSeqViewer rcp;

		/**
		 * Sets the motion flag but neither locks a slice nor sets n.
		 */
		public TurnThread(RubikSeqViewer rcp)
		{
			this.rcp = rcp;
			this.rcp.slice_in_motion = true;
			quarter_num = 1;
			// One step is 2π/(4*cycle); with cycle 8 that is π/16. cycle*|turns| steps add up
			// to |turns| quarter turns, e.g. turns -2 gives 16 steps of -π/16 = -π.
			step = (2 * Math.PI) / (4 * this.rcp.cycle);
		}

		public TurnThread(RubikSeqViewer rcp, Node n)
		{
			this.rcp = rcp;
			quarter_num = 1;
			step = (2 * Math.PI) / (4 * this.rcp.cycle);

			this.n = n;
			// The slice is locked and marked in motion here, on the caller's thread, before run
			// starts rotating it.
			this.rcp.slice_in_motion = true;
			this.rcp.cube.lock(n);
			// A negative turns value rotates by negative steps, so step carries the sign and
			// quarter_num the count.
			if(n.turns < 0) step *= -1;	// opposite face direction
			quarter_num = Math.abs(n.turns);
		}

		public void run()
		{
			rcp.updateTracking();

			try
			{
				for(int i=0; i < rcp.cycle * quarter_num; i++)
				{
					rcp.cube.rotateSelected(step);
					Thread.sleep( rcp.sleep_time );
					rcp.cube_panel.paint(rcp.graphics);
				}
				// Commits the move after the animation has turned the slice through its full
				// angle.
				rcp.cube.spinSelected(n);
			}
			catch(Exception e) { e.printStackTrace(); }

			// Reached after the catch too, so an exception does not leave the buttons blocked.
			rcp.slice_in_motion = false;
		}
	}

	/**
	 * Plays moves forward from curr until the list ends or pause is pressed, animating each like
	 * TurnThread.
	 */
	static class FForwardThread extends Thread
	{
		double step;
		private final RubikSeqViewer rcp;

		public FForwardThread(RubikSeqViewer rcp)
		{
			this.rcp = rcp;
			// Set in the constructor, on the clicking thread, so a second click is ignored even
			// before run begins.
			rcp.slice_in_motion = true;
		}

		public void run()
		{
			// Clears an earlier pause so it cannot stop this run at once.
			rcp.stopRequested = false;

			try
			{
				Node n = rcp.cube.seq_list.next();

				while(n != null)
				{
					rcp.updateTracking();

					if(n.turns < 0) step = (-2 * Math.PI) / (4 * rcp.cycle);
					else				 step = (2 * Math.PI) / (4 * rcp.cycle);

					rcp.cube.lock(n);

					for(int i=0; i < rcp.cycle * Math.abs(n.turns); i++)
					{
						rcp.cube.rotateSelected(step);
						Thread.sleep( rcp.sleep_time );
						rcp.cube_panel.paint(rcp.graphics);
					}

					rcp.cube.spinSelected(n);
					// Pause is checked only after a move is committed, so the cube is not left
					// part-way through a turn.
					if(rcp.stopRequested) break;

					n = rcp.cube.seq_list.next();
					// Holds 40 ms between moves.
					Thread.sleep(40);
				}
			}
			catch(Exception e) { e.printStackTrace(); }

			rcp.cube_panel.paint(rcp.graphics);
			rcp.slice_in_motion = false;
			rcp.stopRequested = false;
		}
	}

	/**
	 * Plays moves backward from curr, undoing each; the step signs are the opposite of
	 * FForwardThread and the commit uses the reversed node.
	 */
	static class FBackThread extends Thread
	{
		double step;
		private final RubikSeqViewer rcp;

		public FBackThread(RubikSeqViewer rcp)
		{
			this.rcp = rcp;
			rcp.slice_in_motion = true;
		}

		public void run()
		{
			rcp.stopRequested = false;

			try
			{
				Node n = rcp.cube.seq_list.prev();
				while(n != null)
				{
					rcp.updateTracking();

					if(n.turns < 0) step = (2 * Math.PI) / (rcp.cycle * 4);
					else				 step = (-2 * Math.PI) / (rcp.cycle * 4);
					rcp.cube.lock(n);

					for(int i=0; i < rcp.cycle * Math.abs(n.turns); i++)
					{
						rcp.cube.rotateSelected(step);
						Thread.sleep( rcp.sleep_time );
						rcp.cube_panel.paint(rcp.graphics);
					}

					rcp.cube.spinSelected(n.reverse());
					if(rcp.stopRequested) break;
					n = rcp.cube.seq_list.prev();
					Thread.sleep(40);
				}
			}
			catch(Exception e) { e.printStackTrace(); }

			rcp.slice_in_motion = false;
			rcp.stopRequested = false;
		}
	}

	/**
	 * Jumps to the end of the list: each move turns in whole quarter turns with no delay or
	 * repaint, and the panel is painted once at the end.
	 */
	static class FFEndThread extends Thread
	{
		double step;
		private final RubikSeqViewer rcp;

		public FFEndThread(RubikSeqViewer rcp)
		{
			this.rcp = rcp;
			rcp.slice_in_motion = true;
		}

		public void run()
		{
			try
			{
				Node n = rcp.cube.seq_list.next();
				while(n != null)
				{
					rcp.updateTracking();

					if(n.turns < 0) step = (-Math.PI / 2);
					else				 step = (Math.PI / 2);

					rcp.cube.lock(n);
					for(int i=0; i < Math.abs(n.turns); i++)
						rcp.cube.rotateSelected(step);
					rcp.cube.spinSelected(n);

					n = rcp.cube.seq_list.next();
				}
			}
			catch(Exception e) { e.printStackTrace(); }

			rcp.cube_panel.paint(rcp.graphics);
			rcp.slice_in_motion = false;
		}
	}

	/**
	 * Jumps back to the start like FFEndThread, undoing each move through its reversed node.
	 */
	static class FBEndThread extends Thread
	{
		double step;
		private final RubikSeqViewer rcp;

		public FBEndThread(RubikSeqViewer rcp)
		{
			this.rcp = rcp;
			rcp.slice_in_motion = true;
		}

		public void run()
		{
			try
			{
				Node n = rcp.cube.seq_list.prev();
				while(n != null)
				{
					rcp.updateTracking();

					if(n.turns < 0) step = (Math.PI / 2);
					else				 step = (-Math.PI / 2);
					rcp.cube.lock(n);

					for(int i=0; i < Math.abs(n.turns); i++)
						rcp.cube.rotateSelected(step);
					rcp.cube.spinSelected(n.reverse());
					n = rcp.cube.seq_list.prev();
				}
			}
			catch(Exception e) { e.printStackTrace(); }

			rcp.cube_panel.paint(rcp.graphics);
			rcp.slice_in_motion = false;
		}
	}

	/**
	 * Turns the whole cube from one orientation to another in steps of at most about π/16, 60 ms
	 * apart.
	 */
	static class Interplote extends Thread
	{	
		Quaternion generant;  // rotation step towards the goal orientation
		int interplote_idx;
		private final RubikSeqViewer rcp;

		Interplote(RubikSeqViewer rcp, Quaternion from, Quaternion to)
		{
			this.rcp = rcp;
			double da = Quaternion.angle(from, to);
			// For an angle of π/4 this gives 4 + 1 = 5 steps.
			interplote_idx = (int)(da / (Math.PI / 16)) + 1;
			generant = Quaternion.slerp(from, to, interplote_idx);
			// An angle below π/200 gives no steps at all.
			if(da < Math.PI / 200) interplote_idx = 0;
		}

		public void run()
		{
			rcp.slice_in_motion = true;

			try
			{
				for(int i=1; i<=interplote_idx; i++)
				{
					rcp.cube.rotate( generant );
					rcp.cube_panel.paint( rcp.graphics );

					Thread.sleep(60);
				}
			}
			catch(Exception e) {  }

			rcp.slice_in_motion = false;
		}
	}

	/**
	 * Records where a press starts, so the first drag measures from there.
	 */
	static class MouseListener extends MouseAdapter
	{

		private final RubikSeqViewer viewer;

		MouseListener(RubikSeqViewer rubikseqviewer)
		{
			viewer = rubikseqviewer;
		}

		public void mousePressed(MouseEvent m)
		{
			viewer.lastMouseX = m.getX();
			viewer.lastMouseY = m.getY();
			return;
		}
	}

	/**
	 * Turns the whole cube about an axis that lies in the screen plane, perpendicular to the drag.
	 */
	static class MouseMotionListener extends MouseMotionAdapter
	{

		private final RubikSeqViewer viewer;

		MouseMotionListener(RubikSeqViewer rubikseqviewer)
		{
			viewer = rubikseqviewer;
		}

		public void mouseDragged(MouseEvent e)
		{
			int nowX = e.getX();
			int nowY = e.getY();

			double dis = Math.sqrt((nowX - viewer.lastMouseX) * (nowX - viewer.lastMouseX) + 
						(nowY - viewer.lastMouseY) * (nowY - viewer.lastMouseY));
			// Moves under 4 px are ignored without updating the last position, so small moves add
			// up until they pass 4 px.
			if(dis < 4) return;

			double dx = nowX - viewer.lastMouseX;
			double dy = nowY - viewer.lastMouseY;
			// A drag of 5 px to the right gives the axis (0, -50, 0), a turn about y; the factor
			// 10 leaves the direction unchanged.
			Vector3 v = new Vector3(dy * 10, -dx * 10, 0);
			// Each accepted drag event turns by a fixed 10 degrees, whatever its length.
			viewer.cube.rotate(v, Math.PI / 18);

			viewer.lastMouseX = nowX;
			viewer.lastMouseY = nowY;

			viewer.cube_panel.paint(viewer.graphics);
		}
	}

	static class CubePanel extends JPanel
	{
		private final RubikSeqViewer viewer;

		public CubePanel(RubikSeqViewer viewer)
		{
			this.viewer = viewer;
			setLayout(null);
		}

		/**
		 * Worker threads and the event thread both call this, and synchronized stops them drawing
		 * into the shared buffer at once.
		 */
		public synchronized void paint(Graphics g)
		{
			// brush is null until init creates it.
			if(viewer.brush == null) return;

			viewer.brush.setBackground(new Color(215, 215, 215));
			viewer.brush.clearRect(0, 0, viewer.cube_panel_width, viewer.cube_panel_height);

			// Cube draw

			viewer.cube.draw(viewer.brush);

			if((viewer.labelStatus) == 1)
				viewer.cube.core.paintTo(viewer.buffer, viewer.cube.mapping);

			viewer.brush.setColor(Color.black);
			// The counter sits 55 px left of the right edge and 12 px above the bottom.
			viewer.brush.drawString(viewer.track, viewer.cube_panel_width - 55, viewer.cube_panel_height-12);

			draw_move();
			// Everything is drawn off screen first and then copied in one call.
			g.drawImage(viewer.buffer, 0, 0, null);
		}

		/**
		 * Draws, at the lower left, the move that the next step in moveDirection would play.
		 */
		public void draw_move()
		{
			int xbase = 18;
			int ybase = viewer.cube_panel_height-12;

			// At the start of the list the hint points forward and at its end backward; for an
			// empty list nothing is drawn.
			if( viewer.cube.seq_list.curr.left == null )
				viewer.moveDirection = 1;
			else if( viewer.cube.seq_list.curr.right == null )
				viewer.moveDirection = -1;

			Node n = null;
			if(viewer.moveDirection == 1)
			{
				if( viewer.cube.seq_list.curr.right == null ) return;
				n = viewer.cube.seq_list.curr.right;
			}
			else if(viewer.moveDirection == -1)
			{
				if( viewer.cube.seq_list.curr.left == null ) return;
				n = viewer.cube.seq_list.curr.left.reverse();
			}

			viewer.brush.setColor(Color.black);
			viewer.brush.drawString(n.toString(), xbase, ybase);
		}
	}
}
