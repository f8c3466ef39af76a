/*
 * Small callback implementations sharing one class, plus two static arithmetic and string helpers;
 * the JSON callback only forwards its reader to d_2.c.
 */
package app.events;

import android.util.JsonReader;

import b8.d_2;
import java.io.IOException;

public final class MixedUtils implements d0_2.a_2, d_2.a_2, e9.w_2.a_2  {

    @Override
    public void b(Object listener, e9.r_2.a_2 callback) {
        e9.f_2 frmCkeck = (e9.f_2) listener; frmCkeck.a();
    }

    @Override
    public Object apply(Object table) {
        Throwable cause = (Throwable) table;
        // Always throws; the input is cast to Throwable and kept as the cause.
        throw new c4.a_2("Timed out while trying to acquire the lock.", cause);
    }

    @Override
    public Object a(JsonReader reader_) throws IOException {
        return d_2.c(reader_);
    }

    public static float lerp(float start, float end, float weight, float offset) {
        // Scales the difference start - end by weight and adds offset, e.g. start 5, end 3, weight
        // 2, offset 1 gives 5.
        return (start - end) * weight + offset;
    }

    public static String appendIndex(String prefix, int index) {
        // Plain concatenation, e.g. "item" and 3 give "item3".
        StringBuilder str_bdr = new StringBuilder(prefix); return str_bdr.append(index).toString();
    }
}
