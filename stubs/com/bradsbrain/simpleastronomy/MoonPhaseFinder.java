/*
 * Stand-in for the simple-astronomy library's MoonPhaseFinder, which no registry serves. It hands
 * on to commons-suncalc, whose MoonIllumination phase runs from -180 (new moon) through 0 (full
 * moon) to 180.
 */
package com.bradsbrain.simpleastronomy;

import java.util.Calendar;

import org.shredzone.commons.suncalc.MoonIllumination;

public class MoonPhaseFinder {

    /**
     * The moon's angle at the given time in degrees: 0 at new moon, 180 at full moon.
     */
    public static double getMoonAngle(Calendar cal) {
        return MoonIllumination.compute().on(cal).execute().getPhase() + 180;
    }
}
