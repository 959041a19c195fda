// Plain stand-in for mezz.jei.api.ingredients.IIngredientType (JEI 15).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
