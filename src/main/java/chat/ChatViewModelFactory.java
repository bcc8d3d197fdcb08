/*
 * Builds view models. Every BaseChatViewModel subclass gets the stored Context through its Context
 * constructor, and other classes are left to default no-argument creation.
 */
package chat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;

public final class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private Context context;

    public ChatViewModelFactory(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public final <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (BaseChatViewModel.class.isAssignableFrom(modelClass)) {
            try {
                // This needs a public constructor taking exactly one Context. A missing one
                // surfaces as NoSuchMethodException, and each reflective failure is rethrown
                // unchecked with the class name.
                return modelClass.getConstructor(Context.class).newInstance(this.context);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
        // Classes outside the base type reach NewInstanceFactory, which calls their public
        // no-argument constructor.
        return super.create(modelClass);
    }
}
