/*
 * Provides the Gson factory that reads a secondary-item Condition as one of three subtypes, regex
 * list, AB or domain, chosen by the JSON "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.ABCondition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.DomainCondition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.RegexListCondition
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

class SecondaryItemConditionTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // The label "REGEX" maps to RegexListCondition, so the label is not derived from the class
        // name, and JSON must send "REGEX", "AB" or "DOMAIN" exactly as written here.
        return RuntimeTypeAdapterFactory.of<Condition>(Condition::class.java, "type")
            .registerSubtype(RegexListCondition::class.java, "REGEX")
            .registerSubtype(ABCondition::class.java, "AB")
            .registerSubtype(DomainCondition::class.java, "DOMAIN")
    }

    companion object
}
