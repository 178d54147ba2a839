/*
 * Returns the one EventListener given at construction for every call, ignoring the call argument.
 */
package unnamed;

final class SingletonFactory implements EventListener.Factory {
    final EventListener instance;

    SingletonFactory(EventListener instance) {
        this.instance = instance;
    }

    @Override
    public EventListener create(Call call) {
        return this.instance;
    }
}
