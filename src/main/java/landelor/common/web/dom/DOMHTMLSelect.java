package landelor.common.web.dom;

public interface DOMHTMLSelect {
    /**
     * performs a "user-like" selection on select element by clicking
     * 
     * @return DOMWindow
     */
    DOMWindow selectByClick(int index);

    /**
     * performs a "user-like" selection on select element by clicking
     * 
     * @return DOMWindow
     */
    DOMWindow selectByClick(String valueOrText);

    public int getSelectedIndex();

    /**
     * Selects one option by its position in the options collection.
     */
    public void setSelectedIndex(int index);

    public String getValue();

    public void setValue(String value);

    /**
     * @return, 0 if no options
     */
    public long getLength();

    /**
     * @return the options oc collection
     */
    public DOMHTMLOptionsCollection getOptions();

    /**
     * returns true if disabled attribute found
     */
    public boolean getDisabled();

    /**
     * 
     * @return true if multiple attribute set
     */
    public boolean getMultiple();
}
