/*
 * Chooses and draws the simplified screen used in ambient mode. The mode is held as an Ambient
 * value; setting a new mode drops the cached AmbientScreen, and draw builds one for the current
 * mode on first use, copying in the burn-in, low-bit and round flags. The flag setters update both
 * the field and any existing screen, so a screen built later still gets the latest values. reset
 * sets the mode back to normal but keeps the current screen.
 */
package dd.watchmaster.common.watchface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import dd.watchmaster.common.Cons;
import dd.watchmaster.common.watchface.ambient.AmbientScreen;
import dd.watchmaster.common.watchface.ambient.AmbientSimpleAnalog;
import dd.watchmaster.common.watchface.ambient.AmbientSimpleDigital;

public class AmbientManager {
    private final Context context;
    private boolean lowBitAmbient;
    private boolean burnInProtection;
    private AmbientScreen screen;
    private Ambient ambientMode;
    private boolean round;

    public boolean isLowBitAmbient() {
        return lowBitAmbient;
    }

    /**
     * valueOf needs the exact, case-sensitive constant name; any unknown name falls back to
     * defaultValue.
     */
    public void setAmbientMode(String name, Ambient defaultValue) {
        Cons.log("setAmbientMode1  " + name);
        Ambient mode;
        try {
            mode= Ambient.valueOf(name);
        }catch (IllegalArgumentException ie){
            mode = defaultValue;
        }
        Cons.log("setAmbientMode2  " + mode.name());
        setAmbientMode(mode);
    }

    public void setAmbientMode(Ambient ambientMode) {
        this.ambientMode = ambientMode;
        // Clearing the cached screen makes the next draw build one that matches the new mode.
        screen = null;
    }

    public boolean isRound() {
        return round;
    }
    public void reset(){
        ambientMode = Ambient.normal;
    }
    public AmbientManager(Context context) {
        this.context = context;
    }

    /**
     * An unset mode reads as normal, and that default is then stored.
     */
    public Ambient getAmbient() {
        if (ambientMode == null)
            ambientMode = Ambient.normal;
        return ambientMode;
    }


    public void setBurnInProtection(boolean burnInProtection) {
        if (screen != null) {
            screen.setBurnInProtection(burnInProtection);
        }

        this.burnInProtection = burnInProtection;
    }

    public void setLowBitAmbient(boolean lowBitAmbient) {
        if (screen != null) {
            screen.setLowBitAmbient(lowBitAmbient);
        }
        this.lowBitAmbient = lowBitAmbient;
    }


    public void draw(Canvas canvas) {
        if( screen == null ) {
            // The two digital modes share AmbientSimpleDigital and are told apart by setType; the
            // analog screen gets no type.
            switch (getAmbient()) {
                case simple_digital:
                    screen = new AmbientSimpleDigital(context);
                    screen.setType(getAmbient());
                    break;
                case simple_analog:
                    screen = new AmbientSimpleAnalog(context);
                    break;
                case simple_digital_24:
                    screen = new AmbientSimpleDigital(context);
                    screen.setType(getAmbient());
                    break;
            }
            // A new screen takes the stored flags here, because setter calls made while no screen
            // existed only reached the fields.
            screen.setBurnInProtection(burnInProtection);
            screen.setLowBitAmbient(lowBitAmbient);
            screen.setRound(round);
        }

        // Paints black first, so the ambient screen draws on black.
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_OVER);
        screen.onDraw(canvas);
    }

    public void setRound(boolean round) {
        this.round = round;
        if( screen != null ) {
            screen.setRound(round);
        }
    }

    public enum Ambient {
        normal,
        gray,
        normal_hour_min,
        simple_digital,
        simple_analog,
        simple_digital_24
    }
}
