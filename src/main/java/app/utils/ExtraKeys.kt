/*
 * Builds extra-key strings shaped as prefix_ClassSimpleName_EXTRA_name.
 */
package app.utils

abstract class ExtraKeys {
    companion object {
        private var packagePrefix = ""

        fun getPackagePrefix(): String {
            return packagePrefix
        }

        fun buildExtraKey(
            extraName: String,
            clazz: Class<*>? = null,
            packageName: String = getPackagePrefix()
        ): String {
            var prefix = packageName
            // A non-blank shared prefix overrides the packageName argument. With a blank prefix,
            // packageName "com.app", class Foo and name "ID" give "com.app_Foo_EXTRA_ID", and a
            // null class gives "com.app__EXTRA_ID".
            if (getPackagePrefix().isNotBlank()) {
                prefix = getPackagePrefix()
            }
            return "${prefix}_${clazz?.simpleName.orEmpty()}_EXTRA_$extraName"
        }
    }
}
