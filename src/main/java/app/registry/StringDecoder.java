/*
 * Declares one method returning per-class sparse arrays of objects, keyed by class.
 */
package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface StringDecoder {


    HashMap<Class, SparseArray<Object>> getContainers();
}
