/*
 * Drives an embedded Mozilla-engine SWT browser from the caller's thread. The constructor starts a
 * dedicated thread that creates the display, shell and browser and then runs the event loop, and
 * the constructor blocks until that setup ends. Every widget and DOM access goes to that thread
 * through display.syncExec, and local Runnable classes carry results back to the caller. go,
 * clickAndBlock and submitForm share one pattern: replace the shared latch, trigger the action on
 * the SWT thread, then block in waitLoad until the progress listener counts the latch down or the
 * timeout stops the load. XPath queries use a Mozilla XPath evaluator component against the
 * current document.
 */
package landelor.common.web.fillform;

import landelor.common.web.dom.impl.MozillaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIDOMAbstractView;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMDocumentEvent;
import org.mozilla.interfaces.nsIDOMDocumentView;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMHTMLFormElement;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsIDOMXPathEvaluator;
import org.mozilla.interfaces.nsIDOMXPathNSResolver;
import org.mozilla.interfaces.nsIDOMXPathResult;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;

public class SimpleBrowserWithClick {

	
	/**
	 * Contract ID the constructor passes to the component manager to create the XPath evaluator.
	 */
	private static final String NS_IDOMXPATHEVALUATOR_CONTRACTID =
		"@mozilla.org/dom/xpath-evaluator;1";
	
	private Browser browser;
	private Display display;
	/**
	 * Replaced before each navigation, click or submit and counted down by the progress listener
	 * when a page completes; until the first of them, loads count down a latch nobody waits on.
	 * Callers must not run two loads at once, since the second would overwrite the latch the
	 * first is waiting on.
	 */
	private CountDownLatch latch = new CountDownLatch(0);

	/**
	 * Timeout in milliseconds (60 * 1000 = 60000) for each blocking action; after a timeout,
	 * waitLoad can wait up to this long again while the stop takes effect.
	 */
	private long defaultTimeout = 60 * 1000; //1 minute
	/**
	 * Created in the constructor and shared by xPathNodes and xPathCount.
	 */
	private nsIDOMXPathEvaluator xpathEval;
	/**
	 * Shared by registerNotification, openWindow and printWindowsName.
	 */
	private nsIWindowWatcher windowWatcher;
	
	/**
	 * Blocks until the SWT thread has built the display, shell and browser. The XPath evaluator
	 * and window watcher are only looked up after that, because they need the Mozilla engine that
	 * the Browser widget starts. A Browser that cannot be built throws SWTError.
	 */
	public SimpleBrowserWithClick(String xulrunnerPath) {
		super();
		if (xulrunnerPath != null) {
			// Set before any Browser exists, so SWT picks up the runtime at this path when it
			// starts the engine.
			System.setProperty("org.eclipse.swt.browser.XULRunnerPath", xulrunnerPath);
		}
		//Initialization must be in an initial different thread from the SWT Event-thread 
		final CountDownLatch initLatch = new CountDownLatch(1);
		// This thread owns every widget for the life of the program, so other methods reach the
		// browser only through display.syncExec.
		new Thread("SWT-Event-Thread"){
			@Override
			public void run() {
				display = new Display();
				Shell shell = new Shell(display);
		        shell.setSize(800, 600);
		        shell.open();
		        
		        try{
			        browser = new Browser(shell, SWT.MOZILLA);
		        }catch(SWTError e){
		        	System.out.println("Could not instantiate Browser: " + e.getMessage());
		        	// Disposing the display and releasing the latch lets the waiting constructor
		        	// go on, find browser still null and throw.
		        	display.dispose();
		        	initLatch.countDown();
		        	return;
		        }
		        
		        browser.setBounds(shell.getClientArea());	
		        
		        // This listener is the only place the latch is counted down, so it is what ends
		        // every wait in waitLoad.
		        browser.addProgressListener(new ProgressListener(){

					@Override
					public void changed(ProgressEvent event) {
					}

					@Override
					public void completed(ProgressEvent event) {
						// Fires on every completed load, including loads the caller did not start.
						latch.countDown();
						System.out.println("completed: "+event.toString());
					}});
		        
		        browser.addLocationListener(new LocationListener() {
		            public void changing(LocationEvent event) {
		              System.out.println("Current location is about to be changed to " + event.location);
		            }

		            public void changed(LocationEvent event) {
		                System.out.println("Location has been changed to " + event.location);
		            }
		          });
		        
		        // A window opened by the page gets its own shell and browser on the same display;
		        // these browsers have no progress listener, so their loads never release the
		        // latch.
		        browser.addOpenWindowListener(new OpenWindowListener() {
		            
		            public void open(WindowEvent event) {
		              Shell shell = new Shell(display);
		              shell.setLayout(new FillLayout());
		              Browser browser = new Browser(shell, SWT.MOZILLA);
		              event.browser = browser;
		              System.out.println(event.browser);
		              System.out.println("Intercepted opening a new window");
		              shell.open();
		            }
		          });
		        
		        // Runs on the display thread, where getWindow's syncExec runs its Runnable
		        // directly instead of deadlocking.
		        setDOMLoadEvent(getWindow());
		        
		        // Released only after the listeners are attached, so the caller cannot start a
		        // load that goes unobserved.
		        initLatch.countDown();
		        
		        while (!shell.isDisposed()) {
		            if (!display.readAndDispatch())
		              display.sleep();
		          }
		          // Closing the main shell ends the event loop and terminates the whole JVM.
		          System.exit(0);
			}
		}.start();
        try {
			initLatch.await();
		} catch (InterruptedException e) {
			Thread.interrupted();
		}
		// A null browser means creation failed on the SWT thread.
		if (browser == null) {
			throw new SWTError("Could not instantiate Browser");
		}
        
        Mozilla moz = Mozilla.getInstance();
		nsIComponentManager componentManager = moz.getComponentManager();
		 xpathEval = (nsIDOMXPathEvaluator) componentManager.createInstanceByContractID(
				NS_IDOMXPATHEVALUATOR_CONTRACTID, null, nsIDOMXPathEvaluator.NS_IDOMXPATHEVALUATOR_IID);
		
		nsIServiceManager serviceManager = moz.getServiceManager();
		windowWatcher = 
			(nsIWindowWatcher)serviceManager.getServiceByContractID(
			"@mozilla.org/embedcomp/window-watcher;1", nsIWindowWatcher.NS_IWINDOWWATCHER_IID);
	}
	
	
	/**
	 * Logs the topic and data of each window-watcher notification; the queried window is not used
	 * further.
	 */
	private void registerNotification(){
		windowWatcher.registerNotification(new nsIObserver() {
		      public nsISupports queryInterface(String uuid) {
		        System.out.println("CALLED");
		        return null;
		      }
		      public void observe(nsISupports aSubject, String aTopic, String aData) {
		        nsIDOMWindow domWindow =
		        	MozillaUtils.qi(aSubject, nsIDOMWindow.class);
		        System.out.println("Observed Topic: " + aTopic);
		        System.out.println("Observed Data: " + aData);
		      }
		    });
	}
	
	
	
	/**
	 * Goes to certain web, and then wait for finishing.
	 * @param url
	 * @throws RuntimeException for some reasons saying that the page could not been downloaded.
	 */
	public void go(final String url) throws RuntimeException{
		//Create latch in main thread
		latch = new CountDownLatch(1);
		// syncExec returns once setUrl has been issued, not when the page has loaded, so waitLoad
		// does the waiting.
		display.syncExec(new Runnable(){
			@Override
			public void run() {
				browser.setUrl(url);
			}});
		
		boolean timeout = waitLoad(defaultTimeout);
		if(timeout){
			throw new RuntimeException("Timeout waiting page loading.");
		}

	}
	
	/**
	 * The local class holds the result because a Runnable cannot return one; syncExec blocks until
	 * run has stored it.
	 */
	public nsIDOMDocument getDocument(){
		class DocumentGetter implements Runnable{
			nsIDOMDocument  nsDoc;
			private nsIDOMHTMLDocument htmldoc;
			@Override
			public void run() {
				nsIWebBrowser webBrowser = (nsIWebBrowser) browser.getWebBrowser();
				if (webBrowser == null) {
					System.out
					.println("Could not get the nsIWebBrowser from the Browser widget");
				}
				nsIDOMWindow dw = webBrowser.getContentDOMWindow();	
				
				//Get document analysis classes
				nsDoc = dw.getDocument();
				// htmldoc is never read outside run().
				htmldoc = 
					(nsIDOMHTMLDocument)nsDoc.queryInterface(nsIDOMHTMLDocument.NS_IDOMHTMLDOCUMENT_IID);
			}
			public nsIDOMDocument getDoc(){
				return nsDoc;
			}
		}
		DocumentGetter dg = new DocumentGetter();
		display.syncExec(dg);
		return dg.getDoc();
	}
	
	
	/**
	 * Same pattern as getDocument, but returns the content window.
	 */
	public nsIDOMWindow getWindow(){
		class WinGetter implements Runnable{
			nsIDOMWindow dw;
			@Override
			public void run() {
				nsIWebBrowser webBrowser = (nsIWebBrowser) browser.getWebBrowser();
				if (webBrowser == null) {
					System.out
					.println("Could not get the nsIWebBrowser from the Browser widget");
				}
				 dw = webBrowser.getContentDOMWindow();	
				}
			public nsIDOMWindow getWindow(){
				return dw;
			}
		}
		WinGetter dg = new WinGetter();
		display.syncExec(dg);
		return dg.getWindow();
	}
	
	/**
	 * Evaluates the expression with the current document as context.
	 */
	public List<nsIDOMNode> xpathNodes(String xpath){
		return xPathNodes(xpath, getDocument());
	}
	
	@SuppressWarnings("unchecked")
	public <T extends nsIDOMNode> List<T> xpathNodes(String xpath, Class<T> nodeClass){
		// The cast goes through a raw List, so nodes are never checked against nodeClass; a
		// mismatch only fails where the caller uses an element.
		return (List<T>) (List) xPathNodes(xpath, getDocument());
	}
	
	
	
	/**
	 * Dispatches a synthetic click and then waits for a page load. A click that starts no load
	 * blocks for the full timeout and then throws.
	 */
	public void clickAndBlock(final nsIDOMElement elem){
		latch = new CountDownLatch(1);
		display.syncExec(new Runnable(){
			@Override
			public void run() {
				nsIDOMDocument doc = elem.getOwnerDocument();
				
				nsIDOMDocumentEvent evdoc = 
					MozillaUtils.qi(doc, nsIDOMDocumentEvent.class);
				nsIDOMEvent ev = evdoc.createEvent("MouseEvents");
				nsIDOMMouseEvent mev = MozillaUtils.qi(ev, nsIDOMMouseEvent.class);
				nsIDOMDocumentView view = 
					MozillaUtils.qi(doc, nsIDOMDocumentView.class);
				nsIDOMAbstractView  aview = view.getDefaultView();
				  // The arguments are: type "click", bubbling and cancelable, the document's
				  // default view, detail 0, screen and client coordinates all 0, no modifier keys,
				  // button 0 and no related target.
				  mev.initMouseEvent("click", true,true,aview,0,0,0,0,0,false,false,false,false,0,null);
				  
				  nsIDOMEventTarget evt = 
					  MozillaUtils.qi(elem, nsIDOMEventTarget.class);
				  
				  // dispatchEvent returns false when a handler cancelled the event with
				  // preventDefault.
				  boolean canceled = !evt.dispatchEvent(mev);
				  if (canceled) {
				    System.out.println("canceled");
				  } else {
				    System.out.println("Clicked");
				  }
			}
		});
		boolean timeout = waitLoad(defaultTimeout);
		if(timeout){
			throw new RuntimeException("Timeout waiting page loading.");
		}
	}
	
	/**
	 * Wait for the document loading process.
	 * @param millis
	 * @return true when timeouted
	 */
	private boolean waitLoad(long millis){
		// Example: with 60000 ms and a page that never completes, the first await returns false
		// after 60 s, so timeout is true. The browser is then stopped, and the second await gives
		// the stop up to another 60 s to fire a completed event. The second result is ignored, and
		// only the first wait decides the return value.
		try {
			boolean timeout = !latch.await(millis, TimeUnit.MILLISECONDS);

			if(timeout){
				//Stop the loading process
				display.syncExec(new Runnable(){
					@Override
					public void run() {
						browser.stop();
					}});
				//Wait for the interruption to successufully take place

				latch.await(millis, TimeUnit.MILLISECONDS);
			}
			return timeout;
		} catch (InterruptedException e) {
			//This crash is not expected.
			throw new Error(e);
		}
	}
	
	/**
	 * ANY_TYPE lets the evaluator choose the result type, but only an unordered node iterator is
	 * collected; for example, "count(//a)" yields a number and this returns an empty list. The
	 * namespace resolver always comes from the current document, while context sets the evaluation
	 * root.
	 */
	private List<nsIDOMNode> xPathNodes(String xpath, nsIDOMNode context) {
		nsIDOMDocument document = getDocument();
		nsIDOMXPathNSResolver res = xpathEval.createNSResolver(document);
		List<nsIDOMNode> resultNodes = new ArrayList<nsIDOMNode>();
		nsISupports obj = xpathEval.evaluate(xpath, context, res,
				nsIDOMXPathResult.ANY_TYPE, null);
		nsIDOMXPathResult result = (nsIDOMXPathResult) obj
				.queryInterface(nsIDOMXPathResult.NS_IDOMXPATHRESULT_IID);
		if (result.getResultType() == nsIDOMXPathResult.UNORDERED_NODE_ITERATOR_TYPE) {
			nsIDOMNode value;
			while ((value = result.iterateNext()) != null) {
				resultNodes.add(value);
			}
		}
		return resultNodes;
	}
	
	
	
	/**
	 * Forces a numeric result; for example, "count(//a)" returns the number of anchors as a
	 * double.
	 */
	private double xPathCount(String xpath) {

		nsIDOMDocument document = getDocument();
		nsIDOMXPathNSResolver res = xpathEval.createNSResolver(document);
		nsISupports obj = xpathEval.evaluate(xpath, document, res,
				nsIDOMXPathResult.NUMBER_TYPE, null);
		nsIDOMXPathResult result = (nsIDOMXPathResult) obj
				.queryInterface(nsIDOMXPathResult.NS_IDOMXPATHRESULT_IID);
		return result.getNumberValue();
	}

	
	
	/**
	 * Drains the iterator into a list with an unchecked cast to T, so a wrong T fails only when
	 * the caller reads an element.
	 */
	private  <T> List<T> getNodes(nsIDOMXPathResult result) {
		List<T> nodes  = new ArrayList<T>();
		nsIDOMNode node;
		while((node = result.iterateNext())!=null){
			nodes.add((T)node);
		}
		return nodes;
	}
	
	/**
	 * Follows the latch pattern of go: the submit is triggered on the SWT thread, and the caller
	 * blocks until the next completed load or the timeout.
	 */
	private void submitForm(final nsIDOMHTMLFormElement form) throws RuntimeException{
		latch = new CountDownLatch(1);
		display.syncExec(new Runnable(){
			@Override
			public void run() {
				form.submit();
			}});

		boolean timeout = waitLoad(defaultTimeout);
		
		if(timeout){
			throw new RuntimeException("Timeout waiting page loading.");
		}
	}
	

	public static void main(String[] args) {
		String xulrunnerPath = null;
		// The optional first argument is the runtime path; without it, the system property is left
		// unchanged.
		if(args.length>0){
			xulrunnerPath = args[0];
		}

		SimpleBrowserWithClick simpleBrowser = new SimpleBrowserWithClick(xulrunnerPath); 		
		try{
			// After a failure the SWT thread is still running its event loop, so the JVM stays
			// alive until the shell is closed.
			simpleBrowser.go("http://www.w3schools.com/js/tryit.asp?filename=tryjs_openwindow");
			
		}catch(RuntimeException e){
			e.printStackTrace();
		}

	}

	/**
	 * Opens the window on the SWT thread and attaches the logging load and click listeners to it.
	 */
	private void openWindow(final nsIDOMWindow aParent, final String aUrl, final String aName, final String aFeatures, final nsISupports aArguments) {
		
		display.syncExec(new Runnable(){
			@Override
			public void run() {
				nsIDOMWindow w = windowWatcher.openWindow(aParent, aUrl, aName, aFeatures, aArguments);
				setDOMLoadEvent(w);
			}
		});
		
	
	}


	/**
	 * Listeners are added to the window root in the capture phase (true), so they see load and
	 * click events for the whole window; they only print the event type.
	 */
	private void setDOMLoadEvent(nsIDOMWindow w) {
		//Set DOM load event for this new window
				nsIDOMWindow2 domWin2 = MozillaUtils.qi(w, nsIDOMWindow2.class);
				
				nsIDOMEventListener listener = 
					new nsIDOMEventListener(){

						@Override
						public void handleEvent(nsIDOMEvent event) {
							System.out.println("nsIDOMEvent:"+event.getType());
						}

						@Override
						public nsISupports queryInterface(String iid) {
							return null;
						}};
						
						domWin2.getWindowRoot().addEventListener("load", listener, true);
						domWin2.getWindowRoot().addEventListener("click", listener, true);
		
	}
	
	
	/**
	 * Prints the name of each window the watcher enumerates, checking for more before each fetch
	 * so that an empty enumeration prints nothing.
	 */
	private void printWindowsName(){
		nsISimpleEnumerator enumerator = windowWatcher.getWindowEnumerator();
		boolean hasMoreElements = enumerator.hasMoreElements();
		while(hasMoreElements){
			nsIDOMWindow win = MozillaUtils.qi(enumerator.getNext(), nsIDOMWindow.class);
			System.out.println("win: "+win.getName());
			hasMoreElements = enumerator.hasMoreElements();
		}
	}
	
	
	
	//======================= Tests ===========================
	private static void scottFraserSubmitWithNoFilling(SimpleBrowserWithClick simpleBrowser) throws InterruptedException {
		// Loads the page, finds the submit button by id, pauses two seconds and then clicks it,
		// blocking until the resulting load.
		simpleBrowser.go("http://www.scottfraser.co.uk/");
		//finds submit button
		nsIDOMElement element = simpleBrowser.getDocument().getElementById("_submit");
		//=> <input type="submit" id="_submit" name="_submit" value="Search!" class="submit">
		Thread.sleep(2000);
		simpleBrowser.clickAndBlock(element);
	}

	
	/**
	 * Clicks the fourth anchor (index 3) in document order; the page must have at least four
	 * anchors.
	 */
	private static void googleClickOnMaps(SimpleBrowserWithClick simpleBrowser) {
		simpleBrowser.go("http://www.google.co.uk");
		nsIDOMNode element = simpleBrowser.getDocument().getElementsByTagName("a").item(3);
		simpleBrowser.clickAndBlock(MozillaUtils.qi(element, nsIDOMElement.class));
	}
	

	/**
	 * getInterfaces lists only the interfaces the runtime class declares directly, not those
	 * inherited from its superclasses.
	 */
	public static void inspectNodeDeclaration(nsIDOMNode node){
		@SuppressWarnings("unchecked")
		Class clazz = node.getClass();
		Class[] classes = clazz.getInterfaces();
		System.out.print("The node is of class " + clazz.getName()+" and implements interfaces: ");
		for(Class c:classes){
			System.out.print(c.getName()+", ");
		}
		System.out.println();
	}



}
