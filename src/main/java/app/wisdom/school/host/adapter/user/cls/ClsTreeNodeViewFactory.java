/*
 * Chooses the binder for each tree row: view type 0 gets ClsFirstNodeViewAdapter and view type 1
 * gets ClsSecondNodeViewAdapter. Both receive the activity passed to the constructor.
 */
package app.wisdom.school.host.adapter.user.cls;

import android.app.Activity;
import android.view.View;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class ClsTreeNodeViewFactory extends BaseNodeViewFactory {

    private Activity activity;

    public ClsTreeNodeViewFactory(Activity activity){

        this.activity = activity;

    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        switch (viewType){

            case 0:
                return new ClsFirstNodeViewAdapter(view,activity);

            case 1:
                return new ClsSecondNodeViewAdapter(view,activity);

            default:
                break;

        }
        // Any view type other than 0 or 1 yields null.
        return null;
    }
}
