// Stand-in for an applet viewer, the host that starts an applet from an HTML page: it reads the
// page's <applet> and <param> tags, gives the applet its parameters and shows it in a frame.
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

public class AppletViewer implements AppletStub
{
  private final Map<String, String> params = new HashMap<String, String>();
  private final URL base;
  private boolean active;

  AppletViewer(URL base)
  {
    this.base = base;
  }

  /** Reads the attribute name="value" from a tag, or null. */
  static String attribute(String tag, String name)
  {
    Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
    return m.find() ? m.group(1) : null;
  }

  /** Starts the page's applet in a frame of the page's size and returns it. */
  public static Applet start(File page) throws Exception
  {
    String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
    Matcher tag = Pattern.compile("<applet\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
    if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + page);
    String code = attribute(tag.group(), "code").replaceAll("\\.class$", "").replace('/', '.');
    int width = Integer.parseInt(attribute(tag.group(), "width"));
    int height = Integer.parseInt(attribute(tag.group(), "height"));

    final AppletViewer stub = new AppletViewer(page.getAbsoluteFile().getParentFile().toURI().toURL());
    Matcher param = Pattern.compile("<param\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
    while (param.find())
      stub.params.put(attribute(param.group(), "name").toLowerCase(), attribute(param.group(), "value"));

    final Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
    applet.setStub(stub);
    applet.setPreferredSize(new Dimension(width, height));
    final JFrame frame = new JFrame(page.getName());
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        stub.active = false;
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    frame.add(applet);
    // Displayable before init(), which may keep the applet's graphics; shown only after start().
    frame.pack();
    applet.init();
    applet.start();
    stub.active = true;
    frame.setVisible(true);
    return applet;
  }

  public static void main(String[] args) throws Exception
  {
    start(new File(args[0]));
  }

  public boolean isActive()
  {
    return active;
  }

  public URL getDocumentBase()
  {
    return base;
  }

  public URL getCodeBase()
  {
    return base;
  }

  public String getParameter(String name)
  {
    return params.get(name.toLowerCase());
  }

  public AppletContext getAppletContext()
  {
    return null;
  }

  public void appletResize(int width, int height)
  {
  }
}
