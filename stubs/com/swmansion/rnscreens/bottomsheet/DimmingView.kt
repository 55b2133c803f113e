// Stand-in for react-native-screens' DimmingView (npm only, and internal to that library): a plain
// view with the blockGestures flag that DimmingPointerEventsProvider reads.
package com.swmansion.rnscreens.bottomsheet

import android.content.Context
import android.view.View

class DimmingView(context: Context) : View(context) {
    var blockGestures: Boolean = true
}
