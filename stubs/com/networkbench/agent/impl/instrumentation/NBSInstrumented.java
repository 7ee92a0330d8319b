// Stand-in for Tingyun's marker annotation.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
