#version 150

// Gravitational lens over a copy of the frame (Sampler0). Center, Horizon and Outer are in
// framebuffer pixels, as SingularityClient sets them.
uniform sampler2D Sampler0;
uniform vec2 Center;
uniform float Horizon;
uniform float Outer;
uniform float Strength;
uniform float Instability;

out vec4 fragColor;

void main() {
    vec2 size = vec2(textureSize(Sampler0, 0));
    vec2 offset = gl_FragCoord.xy - Center;
    float dist = length(offset);

    // Inside the event horizon nothing comes back.
    if (dist <= Horizon) {
        fragColor = vec4(0.0, 0.0, 0.0, 1.0);
        return;
    }
    // Outside the lens the frame is left as it is.
    if (dist >= Outer) {
        fragColor = vec4(texture(Sampler0, gl_FragCoord.xy / size).rgb, 1.0);
        return;
    }

    // Deflection falls off as Horizon^2 / dist and fades to nothing at Outer, so the lens has
    // no visible edge. Instability adds an angular ripple.
    float fade = 1.0 - smoothstep(Horizon, Outer, dist);
    float angle = atan(offset.y, offset.x);
    float ripple = 1.0 + Instability * 0.15 * sin(angle * 6.0 + dist * 0.05);
    float bend = Strength * Horizon * Horizon / dist * fade * ripple;

    // Sample closer to the centre than the pixel; past the centre the image flips, as a lens does.
    vec2 source = Center + offset / dist * (dist - bend);
    vec3 color = texture(Sampler0, clamp(source / size, vec2(0.0), vec2(1.0))).rgb;

    // A thin dark rim just outside the horizon.
    color *= smoothstep(Horizon, Horizon * 1.15, dist);
    fragColor = vec4(color, 1.0);
}
