// Plain stand-in for mezz.jei.api.runtime.IJeiRuntime (JEI 15).
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();
}
