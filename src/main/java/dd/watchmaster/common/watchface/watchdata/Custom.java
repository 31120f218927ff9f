/*
 * Holds one customization group or choice, and the search that applies a chosen key. The search
 * looks through one list of customs. At a match it shows the objects whose customization names the
 * chosen key and hides those naming its siblings. With no match it recurses depth-first into each
 * child.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A customization of a watch face: a group whose childList holds the choices, position being the
 * index of the chosen one. Objects name the choice they belong to by its key.
 */
public class Custom {

    public enum Customize {
        color, opacity, font, object
    }

    public String path;
    public Customize custom;
    public HashMap<String, String> extra;
    public String icon;
    public String description;
    public ArrayList<Custom> childList;
    public int position;
    public String title;
    public String value;
    public String key;

    /**
     * Selects the choice with this key among the parent's children (among all of the watch's
     * customs when parent is null, searching their children too): its objects become visible and
     * those of its siblings gone.
     *
     * @return whether a choice with the key was found
     */
    public static boolean updateCustomVisibility(WatchData wd, Custom parent, String key) {
        // key must not be null, since key.equals is called on it.
        List<Custom> list = parent == null ? wd.customs : parent.childList;
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i).key)) {
                if (parent != null) {
                    // The index is recorded only for a parent group. A match among the top-level
                    // customs has no group to store it in.
                    parent.position = i;
                }
                // Objects whose customization matches no sibling key keep their current
                // visibility.
                for (Custom sibling : list) {
                    for (BaseWatchObject obj : wd.getObjectList()) {
                        if (sibling.key != null && sibling.key.equals(obj.getCustomization())) {
                            obj.visible = sibling == list.get(i) ? View.VISIBLE : View.GONE;
                        }
                    }
                }
                return true;
            }
        }
        // Children are searched only after no direct match at this level, and the first match
        // anywhere stops the search.
        for (Custom child : list) {
            if (updateCustomVisibility(wd, child, key)) {
                return true;
            }
        }
        return false;
    }
}
