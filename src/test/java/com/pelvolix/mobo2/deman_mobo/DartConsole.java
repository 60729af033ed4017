/*
 * Interactive harness: main runs the session test through JUnit so the Robolectric runner sets up
 * Android, and the exit code is 0 only when it passes. Each input line is either a method call
 * with an optional argument string or a request to create a platform view. After each line, the
 * calls Android sent to Dart and every activity it started are printed.
 */
package com.pelvolix.mobo2.deman_mobo;

import android.content.Intent;

import io.flutter.plugin.platform.PlatformView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity under Robolectric with the stand-in engine, Dart's side read from
 * standard input, a line each: "<channel> <method> [argument]" or "view <type>".
 */
@RunWith(RobolectricTestRunner.class)
public class DartConsole {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(DartConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws IOException {
        Dart dart = new Dart();
        System.out.println("ready: <channel> <method> [argument], or view <type>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // A limit of 3 keeps spaces inside the argument, so a JSON text such as {"a": 1}
            // arrives whole as the third word.
            String[] words = line.trim().split(" ", 3);
            // A blank line trims to one empty word and is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            if (words.length < 2) {
                System.out.println("? <channel> <method> [argument], or view <type>");
            } else if (words[0].equals("view")) {
                PlatformView view = dart.executor.createView(words[1], null);
                System.out.println(view == null ? "no view type " + words[1]
                        : "view " + words[1] + ": " + view.getClass().getSimpleName());
            } else {
                String reply = dart.call(words[0], words[1], words.length > 2 ? words[2] : null);
                // Null means the handler had not answered by the time the main looper went idle.
                System.out.println("reply: " + (reply == null ? "none yet" : reply));
            }
            dart.received().forEach(call -> System.out.println("to dart: " + call));
            // Drains every queued start; an implicit intent prints its action.
            for (Intent intent; (intent = dart.started()) != null; ) {
                System.out.println("started: " + (intent.getComponent() != null
                        ? intent.getComponent().getClassName() : intent.getAction()));
            }
        }
    }
}
