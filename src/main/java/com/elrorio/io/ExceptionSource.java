package com.elrorio.io;

/** An exception that carries the exception underneath it. */
public interface ExceptionSource {
    Exception getException();
}
