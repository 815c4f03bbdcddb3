package landelor.common.web.dom;

public interface DOMHTMLOptionElement extends DOMElement {

    /**
     * matches selected attribute, one option should be initially selected, see
     * {@link #setSelected(boolean)}
     */
    public boolean getDefaultSelected();

    /**
     * @return the inner text of this option element
     */
    public String getText();

    /**
     * @return the index of this option in its parents select options collection
     */
    public int getIndex();

    /**
     * if disabled, this option must not be (de)selected, nor used for form
     * submission
     */
    public boolean getDisabled();

    /**
     * the label attribute or if not specified the inner text
     */
    public String getLabel();

    /**
     * Current state, unlike getDefaultSelected which reflects the attribute.
     */
    public boolean getSelected();

    /**
     * when setting this to true, if the parent select element allows only one
     * option to be selected, then an unselect event must be fired on the
     * currently selected element (if any)
     * 
     * @param selected
     */
    public void setSelected(boolean selected);

    /**
     * returns the value attribute if specified, otherwise the text content is
     * returned
     */
    public String getValue();

    public void setValue(String value);

}
