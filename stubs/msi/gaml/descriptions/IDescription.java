// Stand-in for the platform: a description, kept for its name.
package msi.gaml.descriptions;

public record IDescription(String name) {}
