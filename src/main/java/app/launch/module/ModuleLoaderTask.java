/*
 * Empty class implementing ModuleLoader.LoadListener, which declares no methods.
 */
package app.launch.module;

public class ModuleLoaderTask implements ModuleLoader.LoadListener {

}
