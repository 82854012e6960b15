package model;

import com.telteto.model.ZPEModelBase;

/**
 * The action named by a deep link; toString() gives its JSON form.
 */
public class ActionModel extends ZPEModelBase {
    public String action;

    public ActionModel() {
    }

    public ActionModel(String action) {
        this.action = action;
    }
}
