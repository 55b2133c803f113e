/*
 * Every target names itself by id and brings the popup binding and the spotlight settings used
 * when it is explained.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

import binding.PopupBinding
import spotlight.SpotlightConfig

/**
 * autoDismissSeconds may be null; handle that before comparing.
 */
interface TutorialTarget {
    val autoDismissSeconds: Int?
    val id: String
    val popupBinding: PopupBinding
    val spotlightConfig: SpotlightConfig
}
