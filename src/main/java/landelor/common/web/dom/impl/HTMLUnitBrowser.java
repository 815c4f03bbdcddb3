package landelor.common.web.dom.impl;

/**
 * Empty class with no members.
 */
class HTMLUnitBrowser {
}
