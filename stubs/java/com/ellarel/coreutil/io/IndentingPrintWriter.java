/*
 * Stand-in for the IndentingPrintWriter of the outside coreutil library, which is not here.
 * Written from its callers: a PrintWriter whose every line starts at the current indent.
 */
package com.ellarel.coreutil.io;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class IndentingPrintWriter extends PrintWriter {

    /**
     * Text written for one step of indent.
     */
    private static final String INDENT = "  ";

    /**
     * Puts the indent in front of the first character of each line. PrintWriter writes its line
     * ends straight to this writer, so they pass through it too.
     */
    private static class Indenter extends FilterWriter {
        int indent;
        boolean atLineStart = true;

        Indenter(Writer out) {
            super(out);
        }

        public void write(int c) throws IOException {
            if (c == '\n' || c == '\r') {
                atLineStart = true;
            } else if (atLineStart) {
                for (int i = 0; i < indent; i++) {
                    out.write(INDENT);
                }
                atLineStart = false;
            }
            out.write(c);
        }

        public void write(char[] cbuf, int off, int len) throws IOException {
            for (int i = off; i < off + len; i++) {
                write(cbuf[i]);
            }
        }

        public void write(String str, int off, int len) throws IOException {
            for (int i = off; i < off + len; i++) {
                write(str.charAt(i));
            }
        }
    }

    public IndentingPrintWriter(Writer out) {
        super(new Indenter(out));
    }

    /**
     * Moves the indent of the lines that follow by the given number of steps (negative: back).
     */
    public void changeIndentBy(int steps) {
        ((Indenter) out).indent += steps;
    }
}
