// Plain stand-in for mezz.jei.api.ingredients.ITypedIngredient (JEI 15).
package mezz.jei.api.ingredients;

public interface ITypedIngredient<T> {
    IIngredientType<T> getType();
    T getIngredient();
}
