/*
 * Plain data for one installable app. The title and icon link are shown, CoolAppsAdapter opens
 * installLink on a tap, and packageName and status are only stored here.
 */
package app.view;

/**
 * An app of ours that the menu sheet offers to install.
 */
public class CoolApp {

    public String title;
    public String iconLink;
    public String installLink;
    public String packageName;
    public String status;

    public CoolApp(String title, String iconLink, String installLink, String packageName, String status) {
        this.title = title;
        this.iconLink = iconLink;
        this.installLink = installLink;
        this.packageName = packageName;
        this.status = status;
    }
}
