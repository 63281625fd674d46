// Stand-in for the platform: an action's helper under its GAML name.
package msi.gaml.compilation;

public record GamaHelper(String name, Class<?> skill, IGamlAdditions.Helper helper) {}
