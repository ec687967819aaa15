/*
 * Holds the title text and the int icon value for one function entry, with no logic beyond the
 * getters and setters.
 */
package cn.brinevio.oa.app.band.component;

public class FunctionItem {
    private int functionIcon;
    private String functionTitle;
    
    public FunctionItem() {
    }
    
    /**
     * Takes the title first and the icon second, the reverse of the field order, so callers must
     * pass arguments in this order.
     */
    public FunctionItem(String functionTitle, int functionIcon) {
        this.functionIcon = functionIcon;
        this.functionTitle = functionTitle;
    }
    
    public String getFunctionTitle() {
        return functionTitle;
    }
    
    public void setFunctionTitle(String functionTitle) {
        this.functionTitle = functionTitle;
    }

    public int getFunctionIcon() {
        return functionIcon;
    }

    public void setFunctionIcon(int functionIcon) {
        this.functionIcon = functionIcon;
    }
}
