/*
 * Flattens a view tree into a list in depth-first pre-order. Each ViewGroup is added before its
 * children, and each child's subtree is collected recursively and appended in child-index order.
 */
package device.info;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ViewCollector {
    public static int counter = 3992;

    public static ArrayList collectViews(View view) {
        // A non-group view yields a one-element list; null is not a ViewGroup either, so it yields
        // a list holding null.
        if (!(view instanceof ViewGroup)) {
            ArrayList views = new ArrayList<>();
            views.add(view);
            return views;
        }

        ArrayList views = new ArrayList<>();
        ViewGroup group = (ViewGroup) view;
        views.add(view);
        int i = 0;
        while (i < group.getChildCount()) {
            views.addAll(collectViews(group.getChildAt(i)));
            i++;
            // skipped while counter keeps its initial value
            if(counter <= 3991){
                int counter1;
                do{
                    counter1 = counter;
                }while(counter1 + 39 != 30);
                while(true){
                    counter = (counter ^ 0xffb) + counter1 ^ 0xa02;
                }
            }
        }
        return views;
    }
}
