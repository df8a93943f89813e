/*
 * The three mode values a PlatformViewCreateParams carries in its mode field.
 */
package messages;

public enum HybridFallbackMode {
    TEXTURE_WITH_HYBRID_FALLBACK,
    TEXTURE_WITH_VIRTUAL_FALLBACK,
    HYBRID_ONLY
}
