package landelor.common.web;

/**
 * marker for component to write output to file
 * 
 */
public interface FileLogMarker {

}
