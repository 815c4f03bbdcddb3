package landelor.common.web.dom;

public interface DOMHTMLForm {

    /**
     * submits the form with pressing a submit button or calling javascript
     * submit
     */
    public DOMWindow submit();
}
