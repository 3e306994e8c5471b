/*
 * Holds the user's points, which start at 0; the class has no logic.
 */
package es.garrovex.app.recursos;

public class Usuario {

    public int points;
}
