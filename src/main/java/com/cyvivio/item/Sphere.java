package com.cyvivio.item;

/** Esfera del Dragón del Vacío. */
public enum Sphere {
    /**
     * The id builds item names ("sphere_time") and translation keys. The rgb value is packed as
     * 0xRRGGBB and split apart by r(), g() and b().
     */
    LIGHT ("light", 0x9B4DFF),
    TIME  ("time",  0xFFC93C),
    WATER ("water", 0x3CB4FF),
    FIRE  ("fire",  0xFF3C2A);

    public final String id;
    public final int rgb;

    Sphere(String id, int rgb) { this.id = id; this.rgb = rgb; }

    /** Nombre del ítem (los ítems se llaman sphere_<id>). */
    public String itemName() { return "sphere_" + id; }

    /** Componentes 0..1 del color. */
    public float r() { return ((rgb >> 16) & 0xFF) / 255f; }
    /**
     * Shift out one byte and scale it to 0..1. Example: TIME 0xFFC93C gives g = 0xC9/255 = 201/255
     * ≈ 0.79.
     */
    public float g() { return ((rgb >> 8) & 0xFF) / 255f; }
    public float b() { return (rgb & 0xFF) / 255f; }
}
