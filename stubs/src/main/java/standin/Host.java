// The stand-in host's start: loads the mod as NeoForge does (mods.toml, class scan, mod bus, @Mod, @EventBusSubscriber, registry, setup and client events), then starts a server with its levels and a client with a level and a player.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import mezz.jei.api.JeiPlugin;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod on one host that is both client and server. Mod constructors get Dist.CLIENT, only
 * subscribers that include the client side are registered, and the game tests run on this same
 * host. NeoForge's game-test server, by contrast, runs as a dedicated server.
 */
public final class Host {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    // Vanilla's content classes, whose static setup fills the built-in registries (the game's bootstrap) before any mod loads.
    private static final String[] CONTENT = {"net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.inventory.MenuType", "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.core.component.DataComponents", "net.minecraft.world.item.CreativeModeTabs"};
    private static final DimensionType OVERWORLD_TYPE = new DimensionType(true, -64, 384);
    private static final Map<String, DimensionType> DIMENSION_TYPES = Map.of("minecraft:overworld", OVERWORLD_TYPE,
        "minecraft:the_nether", new DimensionType(false, 0, 256), "minecraft:the_end", new DimensionType(false, 0, 256));

    public static String modId;
    public static final Map<String, ModContainer> mods = new LinkedHashMap<>();
    public static IEventBus modBus;
    public static ModContainer container;
    public static Object mod;
    public static MinecraftServer server;
    public static Minecraft client;
    public static ServerPlayer serverPlayer;
    // The roots of the mod's file (its classes and data), and what the scan found there.
    private static final List<Path> roots = new ArrayList<>();
    public static final List<Class<?>> gameTestHolders = new ArrayList<>();
    public static final List<Class<?>> jeiPlugins = new ArrayList<>();
    // What the client events collected, as the client's renderers, colours, keys, models, shaders and extensions.
    public static final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
    public static final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
    public static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new LinkedHashMap<>();
    public static final Map<Block, BlockColor> blockColors = new HashMap<>();
    public static final Map<Item, ItemColor> itemColors = new HashMap<>();
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
    public static final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    public static RegisterShadersEvent shaders;
    public static RegisterClientExtensionsEvent clientExtensions;
    private static boolean started;
    private static RuntimeException failure;

    private Host() {
    }

    // Loads the mod and starts the server and the client once; later calls return at once (or repeat the first failure).
    public static synchronized void start() {
        if (failure != null) throw failure;
        if (started) return;
        started = true;
        try {
            client = new Minecraft(null, null);
            load();
            startServer();
            startClient();
        } catch (Exception | LinkageError e) {
            failure = new IllegalStateException("The stand-in host could not start the mod", e);
            throw failure;
        }
    }

    private static void load() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        List<URL> tomls = Collections.list(loader.getResources(MODS_TOML));
        if (tomls.isEmpty()) throw new IllegalStateException("No " + MODS_TOML + " on the classpath");
        Set<String> modIds = new LinkedHashSet<>();
        for (URL toml : tomls) {
            try (InputStream in = toml.openStream()) {
                modIds.addAll(modIds(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            roots.add(root(toml));
        }
        modId = modIds.iterator().next();
        List<Class<?>> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
        scan(root(Host.class.getResource("Host.class")), loader, modClasses, subscribers);
        for (Path root : roots) scan(root, loader, modClasses, subscribers);
        for (String id : modIds)
            if (modClasses.stream().noneMatch(m -> m.getAnnotation(Mod.class).value().equals(id))) throw new IllegalStateException("No @Mod(\"" + id + "\") class");
        Comparator<Class<?>> byName = Comparator.comparing(Class::getName);
        // The stand-in's own mods (Create) load first, as the mod orders itself after them.
        modClasses.sort(Comparator.comparing((Class<?> m) -> modIds.contains(m.getAnnotation(Mod.class).value())).thenComparing(byName));
        subscribers.sort(byName);
        gameTestHolders.sort(byName);
        for (String name : CONTENT) Class.forName(name, true, loader);
        for (Class<?> type : modClasses) {
            String id = type.getAnnotation(Mod.class).value();
            ModContainer mod = new ModContainer(id, new EventBus());
            mods.put(id, mod);
            Object instance = construct(type, mod);
            if (id.equals(modId)) {
                Host.container = mod;
                Host.modBus = mod.getEventBus();
                Host.mod = instance;
            }
        }
        for (Class<?> type : subscribers) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            ModContainer owner = mods.get(subscriber.modid().isEmpty() ? modId : subscriber.modid());
            if (owner == null || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? owner.getEventBus() : NeoForge.EVENT_BUS).register(type);
        }
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) post(new RegisterEvent(registry));
        post(new EntityAttributeCreationEvent()).getAttributes().forEach(DefaultAttributes::put);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> living = new LinkedHashMap<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            @SuppressWarnings("unchecked") EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) type;
            if (DefaultAttributes.hasSupplier(type)) living.put(livingType, DefaultAttributes.getSupplier(livingType));
        }
        post(new EntityAttributeModificationEvent(living)).getAttributes().forEach(DefaultAttributes::put);
        // Every side gets the whole container through a plain InvWrapper. NeoForge's own providers
        // give a sided wrapper to vanilla containers that limit slots by face, such as furnaces.
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        // NeoForge's own providers: every vanilla container block entity is an item handler.
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE)
            if (BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).getNamespace().equals("minecraft"))
                capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type, (be, side) -> be instanceof Container c ? new InvWrapper(c) : null);
        post(capabilities);
        post(new RegisterPayloadHandlersEvent());
        post(new FMLCommonSetupEvent());
    }

    // Posts a mod-bus event to every mod's bus, in load order.
    private static <E extends Event> E post(E event) {
        for (ModContainer mod : mods.values()) mod.getEventBus().post(event);
        return event;
    }

    // Finds the classes carrying the loader's annotations without loading the others: their class files name the annotation.
    private static void scan(Path root, ClassLoader loader, List<Class<?>> modClasses, List<Class<?>> subscribers) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")
                    && !bytes.contains("Lnet/neoforged/neoforge/gametest/GameTestHolder;") && !bytes.contains("Lmezz/jei/api/JeiPlugin;")) continue;
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                if (type.isAnnotationPresent(Mod.class) && !modClasses.contains(type)) modClasses.add(type);
                if (type.isAnnotationPresent(EventBusSubscriber.class) && !subscribers.contains(type)) subscribers.add(type);
                if (type.isAnnotationPresent(GameTestHolder.class) && !gameTestHolders.contains(type)) gameTestHolders.add(type);
                if (type.isAnnotationPresent(JeiPlugin.class) && !jeiPlugins.contains(type)) jeiPlugins.add(type);
            }
        }
    }

    // The mod ids of a mods.toml's [[mods]] entries.
    private static List<String> modIds(String toml) {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        // Only a modId written in double quotes on its own line is found. A TOML literal string in
        // single quotes, which NeoForge's TOML parser accepts, is skipped.
        for (String line : toml.split("\\R")) {
            String text = line.strip();
            if (text.startsWith("[")) inMods = text.equals("[[mods]]");
            else if (inMods && text.matches("modId\\s*=\\s*\"[^\"]+\".*")) ids.add(text.substring(text.indexOf('"') + 1, text.indexOf('"', text.indexOf('"') + 1)));
        }
        return ids;
    }

    // The directory or jar that holds a file one folder deep (the mods.toml, or this class).
    private static Path root(URL file) throws Exception {
        if (file.getProtocol().equals("jar")) {
            Path jar = Paths.get(((JarURLConnection) file.openConnection()).getJarFileURL().toURI());
            FileSystem fs = FileSystems.newFileSystem(jar, (ClassLoader) null);
            return fs.getPath("/");
        }
        return Paths.get(file.toURI()).getParent().getParent();
    }

    // NeoForge's forms: any public constructor whose parameters are among the mod bus, the container and the side.
    private static Object construct(Class<?> type, ModContainer mod) throws Exception {
        for (Constructor<?> constructor : type.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++)
                args[i] = params[i] == IEventBus.class ? mod.getEventBus() : params[i] == ModContainer.class ? mod : params[i] == Dist.class ? Dist.CLIENT : null;
            if (java.util.Arrays.asList(args).contains(null)) continue;
            try {
                return constructor.newInstance(args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause() instanceof Exception cause ? cause : e;
            }
        }
        throw new IllegalStateException(type + " has no constructor the loader can call");
    }

    private static void startServer() throws IOException, IllegalAccessException {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        // Only mending is kept out of the enchanting-table tag bound below. Vanilla's tag also
        // keeps out its other treasure enchantments, such as the curses and frost walker.
        Enchantments.bootstrap(enchantments::register);
        // The vanilla data pack's enchanting-table tag: every bootstrapped enchantment but the treasure one (mending).
        enchantments.bindTags(Map.of(net.minecraft.tags.EnchantmentTags.IN_ENCHANTING_TABLE,
            enchantments.holders().filter(h -> !h.is(Enchantments.MENDING)).<net.minecraft.core.Holder<Enchantment>>map(h -> h).toList()));
        for (Map.Entry<ResourceLocation, CompoundTag> e : data("damage_type", ".json").entrySet())
            damageTypes.register(ResourceKey.create(Registries.DAMAGE_TYPE, e.getKey()), new DamageType(e.getValue().getString("message_id"),
                DamageScaling.valueOf(e.getValue().getString("scaling").toUpperCase(java.util.Locale.ROOT)), e.getValue().getFloat("exhaustion")));
        // The data's block tags (data/<namespace>/tags/block/<path>.json: {"values": [block ids]}), bound in the block registry.
        Map<net.minecraft.tags.TagKey<Block>, List<net.minecraft.core.Holder<Block>>> blockTags = new LinkedHashMap<>();
        // Unlike vanilla tag loading, each value must be a plain block id, so a #tag reference or
        // an object entry isn't resolved. A tag found under two roots keeps only the file read
        // last instead of merging both.
        data("tags/block", ".json").forEach((id, tag) -> {
            List<net.minecraft.core.Holder<Block>> members = new ArrayList<>();
            for (Tag value : tag.getList("values", Tag.TAG_STRING)) {
                ResourceLocation block = ResourceLocation.parse(value.getAsString());
                members.add(BuiltInRegistries.BLOCK.getHolder(block).orElseThrow(() -> new IllegalArgumentException("Block tag " + id + " names no block " + block)));
            }
            blockTags.put(net.minecraft.tags.TagKey.create(Registries.BLOCK, id), members);
        });
        ((MappedRegistry<Block>) BuiltInRegistries.BLOCK).bindTags(blockTags);
        Map<ResourceLocation, CompoundTag> dimensions = data("dimension", ".json");
        Set<ResourceLocation> biomeIds = new LinkedHashSet<>(data("worldgen/biome", ".json").keySet());
        for (Field field : Biomes.class.getFields()) if (field.get(null) instanceof ResourceKey<?> key) biomeIds.add(key.location());
        for (CompoundTag dimension : dimensions.values())
            biomeIds.add(ResourceLocation.parse(dimension.getCompound("generator").getCompound("settings").getString("biome")));
        // Every biome, vanilla ones included, is a blank Biome with no mob spawns, rather than the
        // data pack's climate, effects and spawn lists.
        for (ResourceLocation id : biomeIds) biomes.register(ResourceKey.create(Registries.BIOME, id), new Biome(MobSpawnSettings.EMPTY));

        // The data registries given to the server are only these three, while vanilla's server
        // also loads others from the data packs, such as dimension types.
        server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(List.of(damageTypes, biomes, enchantments)), new RecipeManager());
        server.setPlayerList(new PlayerList(server));
        // Each level is a flat world built from fixed layers, where vanilla generates the
        // overworld, nether and end as noise terrain.
        addLevel(Level.OVERWORLD, "minecraft:overworld", "minecraft:plains", layers("minecraft:bedrock", 1, "minecraft:dirt", 2, "minecraft:grass_block", 1));
        addLevel(Level.NETHER, "minecraft:the_nether", "minecraft:nether_wastes", layers("minecraft:bedrock", 1, "minecraft:netherrack", 3));
        addLevel(Level.END, "minecraft:the_end", "minecraft:the_end", layers("minecraft:end_stone", 3));
        // A mod's dimension here must use one of the three vanilla dimension types. Its generator
        // is read only as a flat generator's layers and biome.
        dimensions.forEach((id, dimension) -> {
            CompoundTag settings = dimension.getCompound("generator").getCompound("settings");
            List<Object> layers = new ArrayList<>();
            for (Tag layer : settings.getList("layers", Tag.TAG_COMPOUND))
                Collections.addAll(layers, ((CompoundTag) layer).getString("block"), ((CompoundTag) layer).getInt("height"));
            addLevel(ResourceKey.create(Registries.DIMENSION, id), dimension.getString("type"), settings.getString("biome"), layers(layers.toArray()));
        });
    }

    // A plain flat level, its layers given bottom up as (block id, height) pairs.
    private static void addLevel(ResourceKey<Level> key, String type, String biome, List<BlockState> layers) {
        DimensionType dimensionType = DIMENSION_TYPES.get(type);
        if (dimensionType == null) throw new IllegalArgumentException("Unknown dimension type " + type + " of " + key.location());
        var biomeHolder = server.registryAccess().registryOrThrow(Registries.BIOME).getHolder(ResourceLocation.parse(biome)).orElseThrow();
        server.addLevel(new ServerLevel(server, key, dimensionType, new FlatLevelSource(layers, biomeHolder), 0L));
    }

    private static List<BlockState> layers(Object... pairs) {
        List<BlockState> layers = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            String id = (String) pairs[i];
            Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(id)).orElseThrow(() -> new IllegalArgumentException("No block " + id));
            for (int n = 0; n < (Integer) pairs[i + 1]; n++) layers.add(block.defaultBlockState());
        }
        return layers;
    }

    // Every data/<namespace>/<folder>/**<suffix> file of the mod, read as SNBT, by its id.
    private static Map<ResourceLocation, CompoundTag> data(String folder, String suffix) throws IOException {
        Map<ResourceLocation, CompoundTag> found = new LinkedHashMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : (Iterable<Path>) files.sorted().filter(f -> f.toString().endsWith(suffix))::iterator) {
                            String path = dir.relativize(file).toString().replace('\\', '/');
                            String ns = namespace.getFileName().toString().replace("/", "");
                            found.put(ResourceLocation.fromNamespaceAndPath(ns, path.substring(0, path.length() - suffix.length())), Snbt.read(Files.newInputStream(file)));
                        }
                    }
                }
            }
        }
        return found;
    }

    private static void startClient() {
        ServerLevel overworld = server.overworld();
        BlockPos spawn = overworld.getSharedSpawnPos();
        serverPlayer = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
        serverPlayer.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        ClientLevel level = new ClientLevel(Level.OVERWORLD, server.registryAccess(), OVERWORLD_TYPE, overworld.getChunkSource().getGenerator(), server.getRecipeManager());
        LocalPlayer player = new LocalPlayer(level, serverPlayer.getGameProfile());
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), 0, 0);
        level.addFreshEntity(player);
        client.level = level;
        client.player = player;
        client.gameMode.serverPlayer = () -> serverPlayer;
        NetworkRegistry.connect(serverPlayer, player);

        clientExtensions = post(new RegisterClientExtensionsEvent());
        post(new RegisterKeyMappingsEvent(keyMappings));
        post(new RegisterColorHandlersEvent.Block(blockColors));
        post(new RegisterColorHandlersEvent.Item(itemColors));
        post(new ModelEvent.RegisterAdditional(additionalModels));
        // Shader files come straight from the classpath's assets folder, with no resource packs
        // layered over them as in vanilla's resource manager.
        shaders = post(new RegisterShadersEvent(location -> {
            InputStream in = Host.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath());
            if (in == null) throw new java.io.FileNotFoundException(location.toString());
            return in;
        }));
        post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayerDefinitions()
            .forEach((layer, definition) -> client.getEntityModels().register(layer, definition.get()));
        EntityRenderersEvent.RegisterRenderers renderers = post(new EntityRenderersEvent.RegisterRenderers());
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(client.getItemRenderer(), client.getEntityModels());
        renderers.getEntityRenderers().forEach((type, provider) -> entityRenderers.put(type, provider.create(context)));
        // The client's own renderers of the vanilla mobs (a plain humanoid model each), which the mods' layers are added to.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // Only vanilla types outside MISC that lack a mod renderer get one here, so MISC
            // entities such as items and arrows have no renderer. Vanilla registers a renderer for
            // every entity type.
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (id.getNamespace().equals("minecraft") && type.getCategory() != net.minecraft.world.entity.MobCategory.MISC && !entityRenderers.containsKey(type))
                entityRenderers.put(type, new MobRenderer(context, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png")));
        }
        renderers.getBlockEntityRenderers().forEach((type, provider) -> blockEntityRenderers.put(type, provider.create(new BlockEntityRendererProvider.Context())));
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
        post(new EntityRenderersEvent.AddLayers(entityRenderers, playerRenderers, client.getEntityModels()));
        post(new RegisterMenuScreensEvent());
        post(new FMLClientSetupEvent());
    }

    // A vanilla mob's renderer: the humanoid model with the mob's texture.
    private static final class MobRenderer extends net.minecraft.client.renderer.entity.LivingEntityRenderer<net.minecraft.world.entity.LivingEntity,
            net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.LivingEntity>> {
        private final ResourceLocation texture;

        MobRenderer(EntityRendererProvider.Context context, ResourceLocation texture) {
            super(context, new net.minecraft.client.model.HumanoidModel<>(context.bakeLayer(net.minecraft.client.model.geom.ModelLayers.PLAYER)), 0.5F);
            this.texture = texture;
        }

        @Override
        public ResourceLocation getTextureLocation(net.minecraft.world.entity.LivingEntity entity) {
            return texture;
        }
    }
}
