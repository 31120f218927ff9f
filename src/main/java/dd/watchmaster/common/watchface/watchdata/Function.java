/*
 * Holds the target of a tap for the objects that share its key. There are no setters, so the
 * fields are filled reflectively, for example by Gson.
 */
package dd.watchmaster.common.watchface.watchdata;

/**
 * What a tap on an object with this function's key does: change a custom, start a class or an
 * action.
 */
public class Function {
    private String key;
    private String changeCustom;
    private String className;
    private String packageName;
    private String action;

    public Function() {
    }

    public String getKey() {
        return key;
    }

    public String getChangeCustom() {
        return changeCustom;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }
}
