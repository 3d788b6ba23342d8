package com.zenrolio.foundation.advertising.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the ad provider of an ad unit configuration and the time its ads must stay on screen.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdUnitProvider
{
    /**
     * Runtime retention lets the name, e.g. "MoPubBanner", be read from the configuration class.
     */
    String name();

    /**
     * In seconds.
     */
    int requiredDisplayTime() default 0;
}
