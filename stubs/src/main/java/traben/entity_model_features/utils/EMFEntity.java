// Stand-in for EMF's EMFEntity: marks an entity EMF can animate.
package traben.entity_model_features.utils;

public interface EMFEntity {
}
