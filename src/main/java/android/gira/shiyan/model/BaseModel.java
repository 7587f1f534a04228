/*
 * Common superclass that makes every subclass Java-Serializable.
 */
package android.gira.shiyan.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = -3155771804614284157L;
}
