/*
 * Runs the ExampleRun test class through JUnit's runner and prints each failure's message and
 * trace. It then reports the outcome and ends the process with status 0 on success or 1 otherwise.
 */
package com.telvovex.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the example game under Robolectric: mvn -q -Pexample test-compile exec:java */
public class ExampleMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.out.println("Example finished: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
