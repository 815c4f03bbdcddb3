/*
 * Stand-in for JavaXPCOM's org.mozilla.xpcom.Mozilla, the entry to XULRunner's XPCOM (served
 * nowhere). It renders nothing: its components hand their work (pages, DOM, events, XPath, styles,
 * dialogs) on to HtmlUnit.
 */
package org.mozilla.xpcom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;

public final class Mozilla {

    private static final Mozilla INSTANCE = new Mozilla();

    /** Contract id to a maker of new instances; registerFactory adds to them. */
    private final Map<String, Supplier<nsISupports>> contracts = new ConcurrentHashMap<>();
    /** Contract id to the class id of the factory registered for it. */
    private final Map<String, String> registered = new ConcurrentHashMap<>();
    /** The one instance of each contract asked for as a service. */
    private final Map<String, nsISupports> services = new ConcurrentHashMap<>();
    private final Components components = new Components();

    private Mozilla() {
        contracts.put("@mozilla.org/embedding/browser/nsWebBrowser;1", HtmlUnitWebBrowser::new);
        contracts.put("@mozilla.org/dom/xpath-evaluator;1", HtmlUnitXPath::new);
        contracts.put("@mozilla.org/xmlextras/xmlserializer;1", HtmlUnitNode.Serializer::new);
        contracts.put("@mozilla.org/embedcomp/window-watcher;1", WindowWatcher::new);
    }

    public static Mozilla getInstance() {
        return INSTANCE;
    }

    public nsIComponentManager getComponentManager() {
        return components;
    }

    public nsIServiceManager getServiceManager() {
        return components;
    }

    public nsIComponentRegistrar getComponentRegistrar() {
        return components;
    }

    /** The service of a contract, or null while no factory is registered for it. */
    nsISupports serviceOrNull(String contractID) {
        return contracts.containsKey(contractID) ? components.getServiceByContractID(contractID, nsISupports.NS_ISUPPORTS_IID) : null;
    }

    private final class Components extends XPCOMObject implements nsIComponentManager, nsIServiceManager, nsIComponentRegistrar {

        @Override
        public nsISupports createInstanceByContractID(String contractID, nsISupports outer, String iid) {
            return as(make(contractID), iid);
        }

        @Override
        public nsISupports getServiceByContractID(String contractID, String iid) {
            return as(services.computeIfAbsent(contractID, this::make), iid);
        }

        @Override
        public void registerFactory(String cid, String className, String contractID, nsIFactory factory) {
            contracts.put(contractID, () -> factory.createInstance(null, nsISupports.NS_ISUPPORTS_IID));
            registered.put(contractID, cid);
            services.remove(contractID);
        }

        /** Drops the contract whose factory was last registered under that class id. */
        @Override
        public void unregisterFactory(String cid, nsIFactory factory) {
            registered.entrySet().removeIf(contract -> {
                if (contract.getValue().equals(cid)) {
                    contracts.remove(contract.getKey());
                    services.remove(contract.getKey());
                }
                return contract.getValue().equals(cid);
            });
        }

        private nsISupports make(String contractID) {
            Supplier<nsISupports> maker = contracts.get(contractID);
            if (maker == null) {
                // JavaXPCOM reports this, like NS_NOINTERFACE below, as an XPCOMException with
                // that result code; this stub throws IllegalArgumentException with the code only
                // in the message.
                throw new IllegalArgumentException("NS_ERROR_FACTORY_NOT_REGISTERED: " + contractID);
            }
            return maker.get();
        }

        private nsISupports as(nsISupports instance, String iid) {
            nsISupports answer = instance.queryInterface(iid);
            if (answer == null) {
                throw new IllegalArgumentException("NS_NOINTERFACE: " + iid + " on " + instance);
            }
            return answer;
        }
    }
}
