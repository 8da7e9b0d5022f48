// Stand-in for NetworkBench's OkHttp 3 instrumentation: hands out a plain OkHttpClient.Builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
