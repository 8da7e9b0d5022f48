// Stand-in for NetworkBench's BitmapFactory instrumentation: passes straight through to BitmapFactory.
package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class NBSBitmapFactoryInstrumentation {

    public static Bitmap decodeStream(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }
}
