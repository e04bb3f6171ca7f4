/*
 * Catalogs each music track with a sound event suffix, a vanilla sound path and the context it
 * suits: one dimension group, one rotation half, and sets of biome groups, time bands, weather and
 * depth bands. Every set is built once at class initialization through the Set.of helpers at the
 * bottom and cannot change afterwards. score checks a MusicContext against these fields and turns
 * the result into a number that can be compared across tracks. An empty set means that attribute
 * never earns its bonus for the track.
 */
package dev.nostalgic.soundscapes;

import java.util.Set;

import dev.nostalgic.soundscapes.MusicContext.BiomeGroup;
import dev.nostalgic.soundscapes.MusicContext.DepthBand;
import dev.nostalgic.soundscapes.MusicContext.DimensionGroup;
import dev.nostalgic.soundscapes.MusicContext.RotationHalf;
import dev.nostalgic.soundscapes.MusicContext.TimeBand;
import dev.nostalgic.soundscapes.MusicContext.Weather;

// One registered track — its event id plus the Minecraft context it fits.
public enum MusicTrack {
  // Overworld
  MINECRAFT("minecraft", "minecraft:music/game/minecraft", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.PLAINS_FOREST), times(MusicContext.TimeBand.MIDDAY), weather(), depths()),
  /**
   * Only this track and its neighbours with a rain set gain the weather bonus under rain: in a
   * PLAINS_FOREST context at SUNSET, raining, under CLASSIC, it scores 1+40+20+10+8 = 79, with no
   * depth bonus because its depths set is empty.
   */
  CLARK("clark", "minecraft:music/game/clark", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.PLAINS_FOREST, MusicContext.BiomeGroup.OCEAN),
    times(MusicContext.TimeBand.DEEP_NIGHT, MusicContext.TimeBand.SUNSET), weather(Weather.RAIN), depths()),
  SWEDEN("sweden", "minecraft:music/game/sweden", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.PLAINS_FOREST, MusicContext.BiomeGroup.SNOWY),
    times(MusicContext.TimeBand.DAWN, MusicContext.TimeBand.SUNSET), weather(), depths()),
  /**
   * Same biomes as SWEDEN but only DAWN, so in a PLAINS_FOREST SUNSET context under CLASSIC it
   * scores 49 against SWEDEN's 69.
   */
  SUBWOOFER_LULLABY("subwoofer_lullaby", "minecraft:music/game/subwoofer_lullaby",
    MusicContext.DimensionGroup.OVERWORLD, MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.PLAINS_FOREST, MusicContext.BiomeGroup.SNOWY),
    times(MusicContext.TimeBand.DAWN), weather(), depths()),
  WET_HANDS("wet_hands", "minecraft:music/game/wet_hands", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.OCEAN, MusicContext.BiomeGroup.SNOWY),
    times(MusicContext.TimeBand.DAWN, MusicContext.TimeBand.SUNSET), weather(), depths()),

  /**
   * One of five EXPLORATION tracks matching MOUNTAIN and DESERT that differ only in time band; in
   * a MOUNTAIN MORNING context under EXPLORATION it scores 1+40+20+8 = 69 while the other four
   * score 49.
   */
  DREITON("dreiton", "minecraft:music/game/creative/dreiton", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.MOUNTAIN, MusicContext.BiomeGroup.DESERT),
    times(MusicContext.TimeBand.MORNING), weather(), depths()),
  DANNY("danny", "minecraft:music/game/danny", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.PLAINS_FOREST), times(MusicContext.TimeBand.MORNING), weather(), depths()),
  /**
   * Lists both MORNING and MIDDAY, so it ties DANNY in the morning and HAGGSTROM at midday when
   * biome and rotation match.
   */
  LIVING_MICE("living_mice", "minecraft:music/game/living_mice", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC, biomes(MusicContext.BiomeGroup.PLAINS_FOREST),
    times(MusicContext.TimeBand.MORNING, MusicContext.TimeBand.MIDDAY), weather(), depths()),
  /**
   * In a PLAINS_FOREST MORNING context with rain under CLASSIC it scores 79, ten above
   * LIVING_MICE, because only this one of the two lists RAIN.
   */
  MICE_ON_VENUS("mice_on_venus", "minecraft:music/game/mice_on_venus", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.PLAINS_FOREST, MusicContext.BiomeGroup.OCEAN),
    times(MusicContext.TimeBand.MORNING, MusicContext.TimeBand.AFTERNOON,
      MusicContext.TimeBand.SUNSET), weather(Weather.RAIN), depths()),
  /**
   * Same context sets as MINECRAFT, so the two always score the same.
   */
  HAGGSTROM("haggstrom", "minecraft:music/game/haggstrom", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.PLAINS_FOREST), times(MusicContext.TimeBand.MIDDAY), weather(), depths()),
  ARIA_MATH("aria_math", "minecraft:music/game/creative/aria_math", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.MOUNTAIN, MusicContext.BiomeGroup.DESERT),
    times(MusicContext.TimeBand.MIDDAY), weather(), depths()),
  /**
   * BIOME_FEST, TASWELL and HAUNT_MUSKIE have identical context sets and so always score the same
   * for any context.
   */
  BIOME_FEST("biome_fest", "minecraft:music/game/creative/biome_fest", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.MOUNTAIN, MusicContext.BiomeGroup.DESERT),
    times(MusicContext.TimeBand.AFTERNOON), weather(), depths()),
  TASWELL("taswell", "minecraft:music/game/creative/taswell", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.MOUNTAIN, MusicContext.BiomeGroup.DESERT),
    times(MusicContext.TimeBand.AFTERNOON), weather(), depths()),
  HAUNT_MUSKIE("haunt_muskie", "minecraft:music/game/creative/haunt_muskie", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.MOUNTAIN, MusicContext.BiomeGroup.DESERT),
    times(MusicContext.TimeBand.AFTERNOON), weather(), depths()),

  // Overworld — night
  KEY("key", "minecraft:music/game/key", MusicContext.DimensionGroup.OVERWORLD, MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.SWAMP_DARK_FOREST, MusicContext.BiomeGroup.CAVE),
    times(MusicContext.TimeBand.DEEP_NIGHT, MusicContext.TimeBand.NIGHT),
    weather(Weather.THUNDER), depths(DepthBand.UNDERGROUND)),
  /**
   * Differs from KEY only by also listing RAIN, so under rain it leads KEY by 10 and under thunder
   * they tie.
   */
  OXYGENE("oxygene", "minecraft:music/game/oxygene", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.SWAMP_DARK_FOREST, MusicContext.BiomeGroup.CAVE),
    times(MusicContext.TimeBand.DEEP_NIGHT, MusicContext.TimeBand.NIGHT),
    weather(Weather.RAIN, Weather.THUNDER), depths(DepthBand.UNDERGROUND)),
  /**
   * In a CAVE context at NIGHT, UNDERGROUND, raining, under CLASSIC it scores 1+40+30+20+10+8 =
   * 109, the highest total score can produce; OXYGENE reaches the same there.
   */
  DRY_HANDS("dry_hands", "minecraft:music/game/dry_hands", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.CAVE),
    times(MusicContext.TimeBand.DEEP_NIGHT, MusicContext.TimeBand.NIGHT), weather(Weather.RAIN),
    depths(DepthBand.UNDERGROUND)),
  /**
   * Its depths set is empty, so in an UNDERGROUND SWAMP_DARK_FOREST NIGHT context with thunder
   * under EXPLORATION it scores 1+40+20+10+8 = 79, while KEY, missing only the rotation bonus,
   * scores 1+40+30+20+10 = 101.
   */
  BLIND_SPOTS("blind_spots", "minecraft:music/game/creative/blind_spots", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.EXPLORATION, biomes(MusicContext.BiomeGroup.SWAMP_DARK_FOREST),
    times(MusicContext.TimeBand.AFTERNOON, MusicContext.TimeBand.NIGHT),
    weather(Weather.THUNDER), depths()),

  // Overworld — special depth
  ANCESTRY("ancestry", "minecraft:music/game/ancestry", MusicContext.DimensionGroup.OVERWORLD,
    MusicContext.RotationHalf.EXPLORATION, biomes(MusicContext.BiomeGroup.DEEP_DARK),
    times(), weather(), depths(DepthBand.DEEP_DARK)),

  // Nether
  WARMTH("warmth", "minecraft:music/game/nether/warmth", MusicContext.DimensionGroup.NETHER,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.NETHER_WASTES), times(), weather(), depths()),
  /**
   * Nether tracks list no times, weather or depths, so their score comes only from the base, biome
   * and rotation: at most 1+40+8 = 49.
   */
  CONCRETE_HALLS("concrete_halls", "minecraft:music/game/nether/concrete_halls", MusicContext.DimensionGroup.NETHER,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.NETHER_WASTES, MusicContext.BiomeGroup.WARPED_FOREST,
      MusicContext.BiomeGroup.BASALT_DELTAS), times(), weather(), depths()),
  /**
   * In a NETHER_WASTES context under CLASSIC, WARMTH, CONCRETE_HALLS and DEAD_VOXEL all reach 49
   * and tie.
   */
  DEAD_VOXEL("dead_voxel", "minecraft:music/game/nether/dead_voxel", MusicContext.DimensionGroup.NETHER,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.NETHER_WASTES, MusicContext.BiomeGroup.SOUL_SAND_VALLEY),
    times(), weather(), depths()),
  BALLAD_OF_THE_CATS("ballad_of_the_cats", "minecraft:music/game/nether/ballad_of_the_cats",
    MusicContext.DimensionGroup.NETHER,
    MusicContext.RotationHalf.CLASSIC, biomes(MusicContext.BiomeGroup.CRIMSON_FOREST),
    times(), weather(), depths()),
  /**
   * Being EXPLORATION, it scores 41 in NETHER_WASTES under CLASSIC, eight below the CLASSIC tracks
   * there, and 49 under EXPLORATION.
   */
  RUBEDO("rubedo", "minecraft:music/game/nether/nether_wastes/rubedo", MusicContext.DimensionGroup.NETHER,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.NETHER_WASTES), times(), weather(), depths()),
  CHRYSOPOEIA("chrysopoeia", "minecraft:music/game/nether/crimson_forest/chrysopoeia",
    MusicContext.DimensionGroup.NETHER,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.CRIMSON_FOREST, MusicContext.BiomeGroup.WARPED_FOREST),
    times(), weather(), depths()),
  SO_BELOW("so_below", "minecraft:music/game/nether/soulsand_valley/so_below", MusicContext.DimensionGroup.NETHER,
    MusicContext.RotationHalf.EXPLORATION,
    biomes(MusicContext.BiomeGroup.SOUL_SAND_VALLEY, MusicContext.BiomeGroup.BASALT_DELTAS),
    times(), weather(), depths()),

  // End
  THE_END("the_end", "minecraft:music/game/end/the_end", MusicContext.DimensionGroup.END,
    MusicContext.RotationHalf.CLASSIC,
    biomes(MusicContext.BiomeGroup.END_MAIN, MusicContext.BiomeGroup.END_OUTER), times(), weather(), depths());

  /**
   * Suffix that eventPath joins onto "music."; kept apart from the full vanilla path below.
   */
  private final String eventName;
  private final String vanillaSound;
  private final DimensionGroup dimension;
  private final RotationHalf rotation;
  /**
   * These four sets come from Set.of and are immutable; score only calls contains on them.
   */
  private final Set<BiomeGroup> biomes;
  private final Set<TimeBand> times;
  private final Set<Weather> weather;
  private final Set<DepthBand> depths;

  /**
   * Stores each argument as given; only the constants above can call an enum constructor.
   */
  MusicTrack(String eventName, String vanillaSound, DimensionGroup dimension, RotationHalf rotation,
    Set<BiomeGroup> biomes, Set<TimeBand> times, Set<Weather> weather, Set<DepthBand> depths) {
    this.eventName = eventName;
    this.vanillaSound = vanillaSound;
    this.dimension = dimension;
    this.rotation = rotation;
    this.biomes = biomes;
    this.times = times;
    this.weather = weather;
    this.depths = depths;
  }

  // Per-track sound event path.
  public String eventPath() {
    // For CLARK this yields "music.clark".
    return "music." + eventName;
  }

  public String vanillaSound() {
    return vanillaSound;
  }

  // Which dimension this track belongs to.
  public DimensionGroup dimension() {
    return dimension;
  }

  // Placement score against the current context: 0 outside the track's dimension,
  // otherwise 1 plus weighted bonuses for matching biome, depth, time, weather and rotation.
  public int score(MusicContext context) {
    // Compared by identity; returning 0 keeps every other-dimension track below any in-dimension
    // one, which scores at least 1.
    if (dimension != context.dimension()) {
      return 0;
    }
    int score = 1;
    if (biomes.contains(context.biome())) {
      // Weights fall from biome to rotation: a biome match (40) beats time plus weather (30), but
      // depth plus time (50) beats it.
      score += 40;
    }
    if (depths.contains(context.depth())) {
      score += 30;
    }
    if (times.contains(context.time())) {
      score += 20;
    }
    if (weather.contains(context.weather())) {
      score += 10;
    }
    // Each track has a single rotation, so this bonus goes only to tracks in exactly the context's
    // half.
    if (rotation == context.rotation()) {
      score += 8;
    }
    return score;
  }

  /**
   * Set.of throws IllegalArgumentException on a repeated value and NullPointerException on a null
   * one, either of which would fail initialization of the whole enum.
   */
  private static Set<BiomeGroup> biomes(BiomeGroup... values) {
    return Set.of(values);
  }

  private static Set<TimeBand> times(TimeBand... values) {
    return Set.of(values);
  }

  private static Set<Weather> weather(Weather... values) {
    return Set.of(values);
  }

  private static Set<DepthBand> depths(DepthBand... values) {
    return Set.of(values);
  }
}
