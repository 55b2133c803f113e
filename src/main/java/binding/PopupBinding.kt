package binding

import androidx.viewbinding.ViewBinding

/** A view binding whose root is shown in a popup or as a toolbar icon; only its root is used. */
interface PopupBinding : ViewBinding
