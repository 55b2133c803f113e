// Stand-in for react-android's ImageCacheControl, which the react-android release served here
// (0.76.0) does not have yet: only the DEFAULT value that ImageRequestWithCacheControl uses.
package com.facebook.react.modules.fresco

enum class ImageCacheControl {
    DEFAULT
}
