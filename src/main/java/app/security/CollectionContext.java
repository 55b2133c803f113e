package app.security;

/** What a collection run hands its collectors while they prepare. */
class CollectionContext {
}
