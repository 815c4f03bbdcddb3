package landelor.common.web.event;

import landelor.common.web.InspectorDialogService;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.net.URISyntaxException;

/** Opens a page in a browser that uses the inspector dialog service for its dialogs */
public class DialogsTest {

    public static void main(String[] args) throws InterruptedException, URISyntaxException {
                // The true flag is passed the same way in PopupDemoTest and
                // ScrollingEventDemoTest.
                WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
                // The dialog service is set before navigating so that dialogs raised while the
                // page loads already go through it.
                browser.setDialogsService(new InspectorDialogService());
                String url = "http://www.rightmove.com/";
                browser.navigate(url, false);
               
    }

}
