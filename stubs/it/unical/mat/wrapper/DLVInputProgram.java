/*
 * Stand-in for the DLV Java wrapper's input program: program texts and files handed to the solver.
 */
package it.unical.mat.wrapper;

public interface DLVInputProgram {

    void addText(String text);

    void addFile(String path);
}
