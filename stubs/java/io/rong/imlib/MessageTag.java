// Stand-in for the RongCloud IM SDK (not served by any registry): the tag a custom message type is registered under.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Type name the message travels under, e.g. "ST:MemberChange". */
    String value();
}
