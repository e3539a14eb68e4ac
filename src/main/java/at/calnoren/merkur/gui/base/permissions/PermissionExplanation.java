/*
 * Holds four integer string-resource ids (title, message, allow label, don't-allow label) that
 * PermissionManager resolves with getString when it builds its explanation dialog. All four are
 * set in the constructor and may be replaced later through the setters.
 */
package at.calnoren.merkur.gui.base.permissions;

public class PermissionExplanation {
    /**
     * Each field is passed to Activity.getString, so it must be a valid string resource id, not
     * literal text.
     */
    private int explanationTitle;
    private int explanationMessage;
    private int explanationAllow;
    private int explanationDontAllow;

    public PermissionExplanation(int explanationTitle, int explanationMessage, int explanationAllow, int explanationDontAllow) {
        this.explanationTitle = explanationTitle;
        this.explanationMessage = explanationMessage;
        this.explanationAllow = explanationAllow;
        this.explanationDontAllow = explanationDontAllow;
    }

    public int getExplanationTitle() {
        return explanationTitle;
    }

    public void setExplanationTitle(int explanationTitle) {
        this.explanationTitle = explanationTitle;
    }

    public int getExplanationMessage() {
        return explanationMessage;
    }

    public void setExplanationMessage(int explanationMessage) {
        this.explanationMessage = explanationMessage;
    }

    public int getExplanationAllow() {
        return explanationAllow;
    }

    public void setExplanationAllow(int explanationAllow) {
        this.explanationAllow = explanationAllow;
    }

    public int getExplanationDontAllow() {
        return explanationDontAllow;
    }

    public void setExplanationDontAllow(int explanationDontAllow) {
        this.explanationDontAllow = explanationDontAllow;
    }
}
